/*
 * Packs a one-byte kind and two untyped arguments into a Runnable, so that many unrelated deferred
 * actions can share one class. run() switches on kind and casts first and second to whatever that
 * branch expects, so a wrong argument type only shows up as a ClassCastException when the task
 * runs. The branches cover ads SDK startup, subscription and favorites UI, the country list and
 * sharing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.SubActivity;
import com.belromex.blocknet.ui.SubManageActivity;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on two stored arguments.
 */
public final class DeferredTask implements Runnable {
    /**
     * Selects the branch of run(); a value without its own case does nothing.
     */
    public final byte kind;
    /**
     * The meaning and type of first and second depend entirely on kind; each case casts them to
     * what it needs.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes second before first, the reverse of the other constructor, so callers must mind the
     * argument order.
     */
    public DeferredTask(byte kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DeferredTask(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                try {
                    // The init task is also the init listener: it marks the SDK ready and loads
                    // the ads. Any exception from startup is swallowed, so the listener may never
                    // be notified.
                    MobileAds.initialize(((AdManager) this.second).context, (AdsInitTask) this.first);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                try {
                    // Same pattern for the second ads SDK.
                    com.yandex.mobile.ads.common.MobileAds.initialize(((AdManager) this.second).context, (AdsInitTask) this.first);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                final String key = (String) this.first;
                // Stores true under the given key before falling back to the purchase flow on the
                // subscription activity.
                PreferenceWriter.putBoolean(key, true);
                final SubActivity activity = (SubActivity) ((PurchaseCallback) this.second).activity;
                Pattern pattern = SubActivity.PERIOD_PATTERN;
                activity.startPurchaseFallback(true, null, null);
                return;
            }
            case 10: {
                final var mainActivity = (MainActivity) this.first;
                final var resultData = (ResultData) this.second;
                // Wraps an ActionTask of kind 9 inside a RequestTask, so that action runs with the
                // same activity and result data.
                AppExecutors.runAsync(new RequestTask(1, resultData, mainActivity, new ActionTask(mainActivity, resultData, (byte) 9)));
                return;
            }
            case 11: {
                final ArrayList list = (ArrayList) this.first;
                synchronized (ProxyStore.class) {
                    // A set gives constant-time lookup for the proxies to remove.
                    final HashSet set = new HashSet(list);
                    final JSONArray favorites = ProxyStore.favorites();
                    final JSONArray kept = new JSONArray();
                    for (int j = 0; j < favorites.length(); ++j) {
                        final JSONObject entry = favorites.optJSONObject(j);
                        // Entries that are not JSON objects are always kept; objects are dropped
                        // only if their "proxy" string is in the removal list.
                        if (entry == null || !set.contains(entry.optString("proxy"))) {
                            kept.put(favorites.opt(j));
                        }
                    }
                    // Storage is rewritten only when something was actually removed, compared by
                    // array length.
                    if (kept.length() != favorites.length()) {
                        PreferenceWriter.putString("favorites", kept.toString());
                    }
                }
                // The UI part runs after the store lock is released; the adapter is updated only
                // when the activity is showing favorites.
                if (((MainActivity) this.second).actionMode != null) {
                    ((MainActivity) this.second).actionMode.finish();
                }
                if (((MainActivity) this.second).favoritesMode) {
                    for (int size = list.size(), j = 0; j < size; ++j) {
                        ((MainActivity) this.second).proxyAdapter.removeProxy((String) list.get(j));
                    }
                    ((MainActivity) this.second).updateEmptyState();
                }
                return;
            }
            case 12: {
                final Context context = (Context) this.first;
                final HashMap namesToCodes = new HashMap();
                // Each non-empty line of the raw resource is treated as a country code; an
                // IOException stops reading and keeps what was read so far.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.ccodes)))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }
                        // the list uses "eq" where Locale expects "gq"
                        final String displayCountry = new Locale("", "eq".equals(line) ? "gq" : line).getDisplayCountry();
                        // Codes the locale cannot name, where the display name is empty or just
                        // echoes the code, are skipped.
                        if (TextUtils.isEmpty(displayCountry) || displayCountry.equalsIgnoreCase(line)) {
                            continue;
                        }
                        // Keyed by display name, so two codes with the same name keep only the
                        // later one.
                        namesToCodes.put(displayCountry, line);
                    }
                } catch (final IOException ignored) {
                }
                final List entries = new LinkedList(namesToCodes.entrySet());
                // Sorts by display name with the default collator, so names order by locale rules
                // rather than raw char values.
                entries.sort(Map.Entry.comparingByKey(Collator.getInstance()));
                // A LinkedHashMap keeps the sorted order for the UI task that receives the map.
                final HashMap<String, String> sortedCountries = new LinkedHashMap<>();
                for (final Map.Entry<String, String> entry : (List<Map.Entry<String, String>>) entries) {
                    sortedCountries.put(entry.getKey(), entry.getValue());
                }
                // The sorted map goes to the activity through a UiTask of kind 9.
                AppExecutors.runOnUi((MainActivity) this.second, new UiTask((byte) 9, this, sortedCountries, false));
                return;
            }
            case 14: {
                final Activity activity = ((MenuSheetBuilder) this.second).activity;
                var text = (String) this.first;
                var share = activity.getString(R.string.app_share);
                // Passes the given text along with the app name and share string.
                PurchaseUtils.share(activity, text, activity.getString(R.string.app_name), share, null);
                return;
            }
            case 16: {
                final SubManageActivity activity = (SubManageActivity) ((ActivityCallback) this.second).target;
                Integer code = (Integer) this.first;
                final int none = SubManageActivity.STATE_NONE;
                activity.showNoSubscription();
                // A null code or any code other than -100 shows the error toast; -100 only shows
                // the no-subscription state.
                if (code == null || code != -100) {
                    final String string = activity.getString(R.string.app_error);
                    ToastUtils.show(string);
                    return;
                }
                return;
            }
        }
    }
}
