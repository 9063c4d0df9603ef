package unnamed;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Proxy menu actions: tag 0 opens the check sheet, tag 1 copies the proxy's Telegram link.
 */
public final class ProxyActionListener implements Runnable {
    public final MainActivity activity;
    public final String proxy;
    public final byte tag;

    public ProxyActionListener(MainActivity activity, String proxy, byte tag) {
        this.activity = activity;
        this.proxy = proxy;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (tag == 0) {
            // The same type rule as the menu: the stored type in favorites mode (ANY when missing
            // or unknown), the searched type otherwise.
            ProxyType type = activity.proxyType;
            if (activity.favoritesMode) {
                type = ProxyType.ANY;
                JSONArray favorites = ProxyStore.favorites();
                int index = ProxyStore.indexOf(favorites, proxy);
                JSONObject match = index >= 0 ? favorites.optJSONObject(index) : null;
                if (match != null) {
                    try {
                        type = ProxyType.valueOf(match.optString("type"));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            activity.showCheckDialog(proxy, type);
            return;
        }
        String link = MainActivity.buildProxyLink(proxy, "https://t.me/socks");
        if (link == null) {
            ToastUtils.show(activity.getString(R.string.app_error));
            return;
        }
        PurchaseUtils.copyToClipboard(activity, link, null);
    }
}
