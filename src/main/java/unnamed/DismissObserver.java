package unnamed;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * Removes a sheet's lifecycle observer once the sheet is dismissed (tags 2 and 3, as for
 * SheetLifecycleObserver).
 */
public final class DismissObserver implements DialogInterface.OnDismissListener {
    public final Lifecycle lifecycle;
    public final LifecycleObserver observer;
    public final byte tag;

    public DismissObserver(Lifecycle lifecycle, LifecycleObserver observer, byte tag) {
        this.lifecycle = lifecycle;
        this.observer = observer;
        this.tag = tag;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        lifecycle.removeObserver(observer);
    }
}
