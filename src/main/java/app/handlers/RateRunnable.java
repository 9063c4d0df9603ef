package app.handlers;

import androidx.appcompat.app.u0_2;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.ui.RateActivity;

public final class RateRunnable implements Runnable {

    public final int type;
    public final RateActivity activity;

    public RateRunnable(RateActivity rateActivity, int i) {
        this.type = i;
        this.activity = rateActivity;
    }

    @Override
    public final void run() {
        int mode;
        switch (this.type) {
            case 0: {
                // Only a licensed or verified build continues through a_2.d; otherwise
                // AutodafeBridge.debug() runs instead.
                if (com.belromex.blocknet.Class.isLicensed() || com.belromex.blocknet.Class.isVerified()) {
                    androidx.appcompat.widget.a_2.d(this.activity, new u0_2(this, 15));
                } else {
                    AutodafeBridge.debug();
                }
                return;
            }
            default: {
                // Other types go straight to the next step.
                mode = RateActivity.mode;
                this.activity.goNext();
            }
        }
    }
}
