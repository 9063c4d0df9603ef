/*
 * When its context becomes available, hooks the activity's compat delegate into layout inflation,
 * consumes the saved-state entry under "androidx:appcompat" and dispatches create, in that order.
 */
package unnamed;

import android.view.LayoutInflater;

public final class AppCompatInstaller implements ContextReadyListener {

    public final CompatActivity activity;

    public AppCompatInstaller(CompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void installDelegate(final ContextSource source) {
        final CompatActivity activity = this.activity;
        final CompatDelegate delegate = activity.getDelegate();
        final CompatDelegateImpl impl = (CompatDelegateImpl) delegate;
        final LayoutInflater inflater = LayoutInflater.from(impl.context);
        // Factory2 is installed only when no factory exists, since LayoutInflater throws if a
        // factory is set twice; an existing factory is left in place.
        if (inflater.getFactory() == null) {
            inflater.setFactory2(impl);
        } else {
            inflater.getFactory2();
        }

        activity.getSavedStateRegistry().consumeRestoredState("androidx:appcompat");
        delegate.dispatchCreate();
    }
}
