/*
 * Routes a tap to MainActivity by tag: every tag other than 0 acts as the favorite toggle. That
 * toggle checks the stored favorites list before the subscription, so removal never depends on
 * premium. When adding, it saves this single proxy with its protocol, then shows a toast and
 * refreshes the list if favorites are on screen.
 */
package unnamed;

import android.text.TextUtils;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.util.Collections;

/**
 * Proxy menu actions: tag 0 opens the proxy in Telegram, tag 1 toggles it as a favorite. Removing
 * asks first; adding needs the subscription.
 */
public final class MenuActionListener implements Runnable {
    public final MainActivity activity;
    public final String proxy;
    public final ProxyType protocol;
    public final byte tag;

    public MenuActionListener(MainActivity activity, String proxy, ProxyType protocol, byte tag) {
        this.activity = activity;
        this.proxy = proxy;
        this.protocol = protocol;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (tag == 0) {
            activity.openTelegramProxy(proxy);
            return;
        }
        // A proxy already in favorites goes to the removal confirmation, and nothing is added.
        if (ProxyStore.indexOf(ProxyStore.favorites(), proxy) >= 0) {
            activity.confirmRemoveFavorite(proxy, null);
            return;
        }
        if (!SubActivity.isPremiumActive()) {
            activity.openSubscription();
            return;
        }
        ProxyStore.addFavorites(Collections.singletonList(proxy), protocol);
        String message = activity.getString(R.string.app_favorite_added);
        // An empty string resource skips the toast but keeps the save.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
        // Only favorites mode reloads the list and empty state; other modes are left untouched.
        if (activity.favoritesMode) {
            activity.loadFavorites();
            activity.updateEmptyState();
        }
    }
}
