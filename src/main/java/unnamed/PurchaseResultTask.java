/*
 * Runs when a purchase or restore attempt finishes and updates the SubActivity screen. Kind 0
 * handles a restore and any other kind a purchase. Most outcomes log an event with the product,
 * response code and purchase info. The task then either shows the thanks toast and closes the
 * screen, or shows a not-found, failure or pending message.
 */
package unnamed;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.SubActivity;

public final class PurchaseResultTask implements Runnable {

    public final byte kind;
    public final boolean success;
    public final String productId;
    public final String purchaseInfo;
    public final Integer responseCode;
    public final String errorMessage;
    public final SubActivity activity;

    public PurchaseResultTask(SubActivity activity, boolean success, String productId, String purchaseInfo, Integer responseCode, String errorMessage, byte kind) {
        this.kind = kind;
        this.success = success;
        this.productId = productId;
        this.purchaseInfo = purchaseInfo;
        this.responseCode = responseCode;
        this.errorMessage = errorMessage;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The wait dialog exists only if one was shown earlier; every restore result
                // dismisses it.
                if (this.activity.waitDialog != null) {
                    this.activity.waitDialog.dismiss();
                }

                if (this.success) {
                    // A successful restore counts only if premium is now active; otherwise it is
                    // logged as owned and handled as not found.
                    if (SubActivity.isPremiumActive()) {
                        // The response code is left out of this event, as it is for a successful
                        // purchase.
                        PurchaseUtils.logEvent(RequestBuilder.buildParams(this.productId, null, this.purchaseInfo), "app_restore");
                        // Show toast
                        ToastUtils.show(this.activity.getString(R.string.app_thanks));
                        this.activity.finish();
                        // Each path that closes the screen applies the same hold_250 and
                        // modal_exit pair right after finish.
                        this.activity.overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
                    } else {
                        PurchaseUtils.logEvent(RequestBuilder.buildParams(this.productId, this.responseCode, this.purchaseInfo), "app_restore_owned");

                        this.activity.showRestoreNotFound();
                    }
                } else {
                    PurchaseUtils.logEvent(RequestBuilder.buildParams(this.productId, this.responseCode, this.purchaseInfo), "app_restore_fail");
                    TextUtils.isEmpty(this.errorMessage);

                    // A failed restore still closes the screen when premium is active anyway.
                    if (SubActivity.isPremiumActive()) {
                        // Show toast
                        ToastUtils.show(this.activity.getString(R.string.app_thanks));
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
                    } else if (this.responseCode != null && this.responseCode.intValue() == -100) {
                        // Reached only when the response code is -100; a null code or any other
                        // failure code shows the failure toast instead.
                        this.activity.showRestoreNotFound();
                    } else {
                        ToastUtils.show(this.activity.getString(R.string.app_premium_fail));
                    }
                }
                break;

            default:
                // Unlike the restore branch, success here does not recheck premium.
                if (this.success) {
                    PurchaseUtils.logEvent(RequestBuilder.buildParams(this.productId, null, this.purchaseInfo), "app_purchase");
                    // Show toast
                    ToastUtils.show(this.activity.getString(R.string.app_thanks));
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
                } else {
                    // The purchase is still pending
                    if (this.responseCode != null && this.responseCode.intValue() == -997) {
                        // For -997 no failure event is logged, and the return skips the retry
                        // dialog below.
                        if (PurchaseUtils.isActive(this.activity)) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle(this.activity.getString(R.string.app_name));
                            builder.setMessage(this.activity.getString(R.string.app_purchase_pending));
                            builder.setPositiveButton(this.activity.getString(R.string.app_close), null);
                            // The dialog is kept in activity.dialog, so the activity holds a
                            // reference to the one shown.
                            this.activity.dialog = builder.create();
                            this.activity.dialog.show();
                        }
                        return;
                    }
                    PurchaseUtils.logEvent(RequestBuilder.buildParams(this.productId, this.responseCode, this.purchaseInfo), "app_purchase_fail");
                    // A response code of 1 is logged but shows nothing; null or any other code
                    // shows the retry dialog.
                    if (this.responseCode == null || this.responseCode.intValue() != 1) {
                        TextUtils.isEmpty(this.errorMessage);

                        if (PurchaseUtils.isActive(this.activity)) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                            builder.setTitle(this.activity.getString(R.string.app_name));
                            builder.setMessage(this.activity.getString(R.string.app_premium_fail));
                            builder.setPositiveButton(this.activity.getString(R.string.app_close), null);
                            final String tryAgain = this.activity.getString(R.string.app_try_again);
                            // ClickDialogListener of kind 2 handles the try-again button.
                            final ClickDialogListener action = new ClickDialogListener(this.activity, (byte) 2);
                            builder.setNegativeButton(tryAgain, action);
                            this.activity.dialog = builder.create();
                            this.activity.dialog.show();
                        }
                    }
                }
        }
    }
}
