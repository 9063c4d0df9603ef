package unnamed;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Dismisses a sheet when the screen that shows it is destroyed, so its window does not leak. Tag
 * 2 is the input sheet and tag 3 the menu sheet.
 */
public final class SheetLifecycleObserver implements LifecycleEventObserver {
    public final Dialog dialog;
    public final byte tag;

    public SheetLifecycleObserver(Dialog dialog, byte tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
