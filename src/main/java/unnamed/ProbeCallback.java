package unnamed;

import com.belromex.blocknet.ui.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The search listener of MainActivity. CheckManager calls it from its executor; each call is
 * posted to the UI thread and dropped there when the search's cancel flag is set by then, so a
 * stopped or replaced search never touches the screen.
 */
public final class ProbeCallback {

    public final MainActivity activity;

    public ProbeCallback(MainActivity activity) {
        this.activity = activity;
    }

    /** The searching state: the old results go (the parked ones in favorites mode). */
    public final void onStart(AtomicBoolean cancelled) {
        activity.runOnUiThread(() -> {
            if (cancelled.get()) return;
            MainActivity a = activity;
            a.searchActive = true;
            a.searchFailed = false;
            if (a.favoritesMode) {
                a.favoritesBackup.clear();
            } else {
                a.proxyAdapter.clearItems();
                a.showLoadingState();
            }
            a.setProgressVisible(true);
            a.setSearchRunning(true);
            PurchaseUtils.logEvent(null, "app_search");
        });
    }

    /** One found "host:port"; in favorites mode it is parked with the other search results. */
    public final void onResult(AtomicBoolean cancelled, String proxy) {
        activity.runOnUiThread(() -> {
            if (cancelled.get()) return;
            MainActivity a = activity;
            if (a.favoritesMode) {
                a.favoritesBackup.add(proxy);
            } else {
                a.proxyAdapter.addItem(proxy);
            }
            a.updateSearchingText();
            a.updateEmptyState();
        });
    }

    /** The finished state; failed is true when the proxy-list service could not be used. */
    public final void onEnd(AtomicBoolean cancelled, boolean failed) {
        activity.runOnUiThread(() -> {
            if (cancelled.get()) return;
            MainActivity a = activity;
            a.searchActive = false;
            a.searchFailed = failed;
            a.setSearchRunning(false);
            // The indicator stays while a bulk or single check still runs.
            if (!a.checkingActive && a.probeTask == null) a.setProgressVisible(false);
            a.updateEmptyState();
            PurchaseUtils.logEvent(null, "app_searched");
        });
    }
}
