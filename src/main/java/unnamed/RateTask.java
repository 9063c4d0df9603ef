package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.RateActivity;

public final class RateTask implements Runnable {

    public final int type;
    public final RateActivity activity;

    public RateTask(RateActivity rateActivity, int i) {
        this.type = i;
        this.activity = rateActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Only a licensed or verified build continues; otherwise AutodafeBridge.debug()
                // runs instead. What the licensed build then ran on the screen is not in the tree.
                if (com.belromex.blocknet.Class.isLicensed() || com.belromex.blocknet.Class.isVerified()) {
                    return;
                } else {
                    AutodafeBridge.debug();
                }
                return;
            }
            default: {
                // After the store listing was opened, the rating screen closes as a modal.
                if (this.activity.isFinishing()) return;
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
            }
        }
    }
}
