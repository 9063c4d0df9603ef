/*
 * Button handler for SubActivity: type 0 calls purchaseSelectedPlan, which PurchaseResultRunnable
 * uses to retry a failed purchase, and any other type finishes the activity.
 */
package app.handlers;

import android.content.DialogInterface;

import com.belromex.blocknet.ui.SubActivity;

public final class SubDialogListener implements DialogInterface.OnClickListener {

    public final int type;
    public final SubActivity activity;

    public SubDialogListener(SubActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SubActivity subActivity = this.activity;
        switch (this.type) {
            case 0: {
                int type = SubActivity.premiumMode;
                subActivity.purchaseSelectedPlan();
                return;
            }
            // Every type other than 0 lands here.
            default: {
                subActivity.finish();
            }
        }
    }
}
