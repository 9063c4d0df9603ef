/*
 * Reports the end of a purchase (type 0) or a restore (any other type) on a SubActivity. A success
 * logs an event, thanks the user and closes the screen. A failed purchase logs and shows a dialog
 * whose OK button calls purchaseSelectedPlan again through SubDialogListener with type 0. A failed
 * restore logs and shows a message.
 */
package app.handlers;

import android.text.TextUtils;

import app.joystick.AdUtils;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.SubActivity;

import util.Strings;

public final class PurchaseResultRunnable implements Runnable {

    public final int type;
    public final boolean success;
    public final SubActivity activity;
    public final String message;

    public PurchaseResultRunnable(SubActivity subActivity, boolean z, String message, int i) {
        this.type = i;
        this.activity = subActivity;
        this.success = z;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        SubActivity subActivity = this.activity;
        switch (this.type) {
            case 0: {
                if (success) {
                    AdUtils.logEvent(null, "app_purchase");
                    AdUtils.showMessage(subActivity.getString(R.string.app_thanks));
                    subActivity.finish();
                } else {
                    AdUtils.logEvent(null, "app_purchase_fail");
                    // err stays N/A when no message came with the failure, so the dialog always
                    // has a second line.
                    String err = "N/A";
                    if (!TextUtils.isEmpty(this.message)) {
                        err = Strings.join("Message: ", this.message);
                    }
                    int planType = SubActivity.planType;
                    // No dialog is built for an activity that is no longer alive; the failure
                    // event is still logged.
                    if (AdUtils.isActivityAlive(subActivity)) {
                        androidx.appcompat.app.k_2 builder = new androidx.appcompat.app.k_2(subActivity);
                        androidx.appcompat.app.g_2 alert = (androidx.appcompat.app.g_2) builder.d;
                        alert.d = subActivity.getString(R.string.app_name);
                        alert.f = subActivity.getString(R.string.app_premium_fail) + "\n" + err;
                        builder.n(AdUtils.formatText(subActivity.getString(R.string.app_ok)), new SubDialogListener(subActivity, 0));
                        alert.i = subActivity.getString(R.string.app_cancel);
                        builder.f().show();
                    }
                }
                return;
            }
            default: {
                if (success) {
                    // A successful restore closes the screen only when hasPremiumAccess confirms
                    // it; otherwise nothing is shown or logged.
                    if (SubActivity.hasPremiumAccess()) {
                        AdUtils.logEvent(null, "app_restore");
                        AdUtils.showMessage(subActivity.getString(R.string.app_thanks));
                        subActivity.finish();
                    }
                } else {
                    AdUtils.logEvent(null, "app_restore_fail");
                    String errMsg = subActivity.getString(R.string.app_premium_fail);
                    // The detail is added after app_premium_fail and a newline through
                    // Strings.concat, but only when it is non-empty.
                    if (!TextUtils.isEmpty(this.message)) {
                        errMsg = Strings.concat(Strings.concat(errMsg, "\n"), this.message);
                    }
                    AdUtils.showMessage(errMsg);
                }
            }
        }
    }
}
