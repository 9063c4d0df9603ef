package unnamed;

import android.window.OnBackInvokedDispatcher;

public abstract class OnBackCallbacks {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback backCallback) {
        dispatcher.registerOnBackInvokedCallback(
                0, // OnBackInvokedDispatcher.PRIORITY_DEFAULT
                backCallback
        );
    }
}
