package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.belromex.blocknet.ui.MainActivity;

/**
 * Tag 1: the check sheet's dismiss listener, which stops the running check (target is the
 * MainActivity). Tag 5: a button that dismisses its sheet (target is the dialog).
 */
public final class DismissListener implements DialogInterface.OnDismissListener, View.OnClickListener {

    public final Object target;
    public final byte kind;

    public DismissListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        onClick(null);
    }

    @Override
    public final void onClick(View v) {
        if (kind == 1) {
            ((MainActivity) target).cancelCheck();
        } else {
            ((Dialog) target).dismiss();
        }
    }
}
