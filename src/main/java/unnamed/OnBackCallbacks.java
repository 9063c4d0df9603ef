/*
 * Registers a back callback with a window's back-invoked dispatcher at default priority.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public abstract class OnBackCallbacks {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback backCallback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback
        );
    }
}
