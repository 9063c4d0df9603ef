/*
 * Handles main-screen events for MainActivity: taps on proxy list rows, startup prompts and
 * billing in-app messages. A tap either toggles the row in the adapter's selection set or opens
 * the proxy menu. showPendingAds runs at most once per activity through startupPromptsShown. It
 * can open the subscription screen based on stored counters, then updates the rate prompt. When
 * the activity is not resumed or an ad is showing, it stores a PendingAction instead.
 * tryConnectBilling shows in-app billing messages when the client is ready, or starts a connection
 * when it is not.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.InAppMessageParams;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.BoardActivity;
import com.belromex.blocknet.ui.MainActivity;
import com.belromex.blocknet.ui.RateActivity;
import com.belromex.blocknet.ui.SubActivity;

import java.lang.ref.WeakReference;

public final class MainListener implements BillingModeListener {
    public final MainActivity activity;

    public MainListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        final MainActivity activity = this.activity;
        try {
            String item = null;
            // An out-of-range position leaves item null, and the empty check below then ignores
            // the tap.
            if (position >= 0 && position < activity.proxyAdapter.shownItems.size()) {
                item = activity.proxyAdapter.shownItems.get(position);
            }
            if (TextUtils.isEmpty(item)) return;
            if (activity.proxyAdapter.selectionMode) {
                var set = activity.proxyAdapter.selectedItems;
                if (activity.proxyAdapter.selectionMode && item != null) {
                    // The toggle works because remove returns false when the item was absent, and
                    // the item is then added instead.
                    if (!set.remove(item)) {
                        set.add(item);
                    }
                    int index = activity.proxyAdapter.shownItems.indexOf(item);
                    if (index != -1) {
                        activity.proxyAdapter.notifyItemChanged(index);
                    }
                }
                activity.updateSelectionTitle();
            } else {
                activity.showProxyMenu(item);
            }
        } catch (Exception e) {
            // Any failure while handling the tap is reduced to a generic error toast.
            ToastUtils.show(activity.getString(R.string.app_error));
        }
    }

    @Override
    public void showPendingAds(boolean startupPrompt) {
        // Nothing happens once prompts were shown for this activity, or when
        // PurchaseUtils.isActive reports false.
        if (activity.startupPromptsShown || !PurchaseUtils.isActive(activity)) return;
        // RESUMED is the highest lifecycle state, so this holds only while the activity is
        // actually resumed.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
            var manager = activity.adManager;
            if (manager == null || !manager.showing) {
                // The flag is set before any prompt opens, so a later call returns at once instead
                // of prompting again.
                activity.startupPromptsShown = true;
                if (startupPrompt) {
                    int getStarted = BoardActivity.defaultState;
                    SharedPreferences prefs = PrefsHelper.getPreferences("__autodafe_plain__");
                    if (prefs.getBoolean("boarding", false)) {
                        boolean showRate = false;
                        if (!SubActivity.isPremiumActive()) {
                            double firstPrompt = AppConfig.firstPrompt;
                            double maxPrompts = AppConfig.maxPrompts;
                            // The stored counter counts calls since the last offer. With
                            // firstPrompt 3 and a stored 3, counter becomes 4 and passes the
                            // check, provided no offer is flagged and mbuynumber is still below
                            // maxPrompts.
                            int counter = PreferenceWriter.getInt("premiumCounter") + 1;
                            final int buyNumber = PreferenceWriter.getInt("mbuynumber");
                            boolean offerPremium = PreferenceWriter.getBoolean("offerPremium");
                            if (counter > firstPrompt && !offerPremium && buyNumber < maxPrompts) {
                                PreferenceWriter.putInt(buyNumber + 1, "mbuynumber");
                                // After an offer, the counter restarts from zero and the offer
                                // count grows by one.
                                PreferenceWriter.putInt(0, "premiumCounter");
                                activity.startActivity(new Intent(activity, SubActivity.class));
                                activity.overridePendingTransition(R.anim.modal_enter, R.anim.hold_400);
                                showRate = true;
                            } else {
                                // When no offer is made, only the incremented counter is saved, so
                                // the next call moves one step closer.
                                PreferenceWriter.putInt(counter, "premiumCounter");
                            }
                        }
                        // The rate prompt is told whether the subscription screen was just opened.
                        RateActivity.updateRatePrompt(activity, showRate);
                    }
                } else {
                    int getStarted = BoardActivity.defaultState;
                    SharedPreferences prefs = PrefsHelper.getPreferences("__autodafe_plain__");
                    if (prefs.getBoolean("boarding", false)) {
                        RateActivity.updateRatePrompt(activity, false);
                    }
                }
                return;
            }
        }
        // not resumed yet, or an ad is on screen: retry later
        activity.pendingRunnable = new PendingAction(this, startupPrompt, (byte) 0);
    }

    @Override
    public void tryConnectBilling(boolean purchases) {
        if (purchases) {
            BillingSession billingSession = SubActivity.billingSession;
            if (billingSession != null) {
                final BillingClient client = billingSession.client;
                if (SubActivity.premiumMode == 1) {
                    if (!activity.isFinishing()) {
                        if (client.isReady()) {
                            client.showInAppMessages(activity, InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(2).build(), new BillingMessageListener());
                        } else if (client.getConnectionState() != 1) {
                            // The connection listener gets only a weak reference, so the pending
                            // connection does not hold the activity strongly.
                            WeakReference weakAct = new WeakReference<>(activity);
                            client.startConnection(new BillingConnectionListener((byte) 12, billingSession, weakAct, false));
                        }
                    }
                }
            }
        }
    }
}
