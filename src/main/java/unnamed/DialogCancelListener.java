package unnamed;

import android.content.DialogInterface;

/**
 * Cancel listener of the rewarded offer sheet: cancelling closes the sheet and starts neither an
 * ad nor a search.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
