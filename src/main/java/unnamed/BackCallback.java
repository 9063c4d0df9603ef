/*
 * Back handling of the onboarding, rate and paywall screens (tags 0 Board, 1 Permissions, 2 Rate,
 * 3 SocialProof, 4 Sub): while enabled it takes the back press and does nothing, so those screens
 * are left only through their own buttons. OnBackCallbacks registers the same object with the
 * platform's OnBackInvokedDispatcher.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedCallback;

public final class BackCallback extends OnBackPressedCallback implements OnBackInvokedCallback {
    public final byte type;

    public BackCallback(byte type, boolean enabled) {
        super(enabled);
        this.type = type;
    }

    @Override
    public void handleOnBackPressed() {
    }

    @Override
    public void onBackInvoked() {
    }
}
