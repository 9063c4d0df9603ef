/*
 * Tag 2: the send button of RateActivity's feedback sheet. A written review is reported as the
 * "app_review" event; an empty one is not sent. Either way the sheet closes and the rating screen
 * finishes as a modal.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.RateActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

public final class FeedbackSendListener implements View.OnClickListener {
    public final RateActivity activity;
    public final EditText field;
    public final BottomSheetDialog sheet;
    public final byte type;

    public FeedbackSendListener(RateActivity activity, EditText field, BottomSheetDialog sheet, byte type) {
        this.activity = activity;
        this.field = field;
        this.sheet = sheet;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        String review = field.getText().toString();
        // An empty review is not reported, and reporting errors are ignored so that moving on
        // still happens.
        if (!TextUtils.isEmpty(review)) {
            try {
                HashMap<String, Object> eventParameters = new HashMap<>();
                eventParameters.put("review", review);
                PurchaseUtils.logEvent(eventParameters, "app_review");
            } catch (Exception e) {
                // Ignore
            }
        }
        // Runs whether or not a review was written.
        sheet.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.hold_250, R.anim.modal_exit);
    }
}
