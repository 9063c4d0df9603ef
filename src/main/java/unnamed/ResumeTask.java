/*
 * Resume-time task of SubActivity (tag 0), run off the main thread from onResume: the same licence
 * check as ActivityTask and RateTask type 0; an unlicensed build reaches AutodafeBridge.debug().
 */
package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.ui.SubActivity;

public final class ResumeTask implements Runnable {
    public final SubActivity activity;
    public final byte type;

    public ResumeTask(SubActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (com.belromex.blocknet.Class.isLicensed() || com.belromex.blocknet.Class.isVerified()) {
            return;
        }
        AutodafeBridge.debug();
    }
}
