package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a sheet from one of its buttons: tag 0 is the rewarded offer's cancel, tag 3 the input
 * sheet's cancel and tag 4 the check sheet's done.
 */
public final class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte tag;

    public CloseDialogListener(Dialog dialog, byte tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
