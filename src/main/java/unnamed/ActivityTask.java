/*
 * Resume-time task of the onboarding screens and the paywall (tag 8 BoardActivity, 22
 * PermissionsActivity, 25 SocialProofActivity, 0 SubActivity), run off the main thread from
 * onResume. Like RateTask type 0 on the rating screen, it is the licence check: an unlicensed
 * build reaches AutodafeBridge.debug().
 */
package unnamed;

import android.app.Activity;

import com.belromex.autodafe.AutodafeBridge;

public final class ActivityTask implements Runnable {
    public final Activity activity;
    public final byte type;

    public ActivityTask(Activity activity, byte type) {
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
