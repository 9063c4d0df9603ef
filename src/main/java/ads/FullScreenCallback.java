/*
 * Receives AdMob full-screen events for all three ad formats and routes each by its type code: 0
 * for interstitial, 1 for app-open, any other value for rewarded. The stored load callback gives
 * access to the shared AdManager, and it must be the class matching the type or the casts throw.
 * Clicks and impressions are logged with a per-format source tag. Dismissal clears the shown ad
 * and loads the next, while a show failure clears it and closes the progress dialog.
 */
package ads;

import unnamed.AdManager;
import unnamed.PurchaseUtils;
import unnamed.RequestBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

public final class FullScreenCallback extends FullScreenContentCallback {
    /**
     * Format code chosen by the creating load callback: InterstitialLoadCallback passes 0,
     * AppOpenLoadCallback 1, RewardedLoadCallback 2.
     */
    public final int type;
    public final AdLoadCallback callback;

    public FullScreenCallback(AdLoadCallback adLoadCallback, int type) {
        this.type = type;
        this.callback = adLoadCallback;
    }

    private final void reset() {
    }

    @Override
    public final void onAdClicked() {
        // Any type other than 0 or 1 is logged as rewarded; for example, type 2 yields the
        // "rewarded" source.
        switch (this.type) {
            case 0:
                PurchaseUtils.logEvent(RequestBuilder.forSource("interstitial"), "app_click");
                return;
            case 1:
                PurchaseUtils.logEvent(RequestBuilder.forSource("open_ad"), "app_click");
                return;
            default:
                PurchaseUtils.logEvent(RequestBuilder.forSource("rewarded"), "app_click");
                return;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Closing a shown interstitial or rewarded ad starts loading a replacement right away; the
        // app-open case only releases the showing flag.
        switch (this.type) {
            case 0: {
                AdManager manager = ((InterstitialLoadCallback) this.callback).manager;
                manager.admobInterstitial = null;
                AdManager.loadAdmobInterstitial(manager);
                return;
            }
            case 1:
                ((AppOpenLoadCallback) this.callback).manager.showing = false;
                return;
            default: {
                AdManager manager = ((RewardedLoadCallback) this.callback).manager;
                manager.admobRewarded = null;
                AdManager.loadAdmobRewarded(manager);
                // The reward listeners set rewardEarned when the reward amount is positive; it
                // is cleared before requestSearch so one reward runs the search once.
                if (manager.rewardEarned) {
                    manager.rewardEarned = false;
                    manager.hostActivity.requestSearch();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure clears the ad and closes the progress dialog, but unlike dismissal it
        // loads no replacement.
        switch (this.type) {
            case 0: {
                AdManager manager = ((InterstitialLoadCallback) this.callback).manager;
                manager.admobInterstitial = null;
                manager.dismissDialog();
                return;
            }
            case 1:
                ((AppOpenLoadCallback) this.callback).manager.showing = false;
                return;
            default: {
                Objects.toString(adError);
                AdManager manager = ((RewardedLoadCallback) this.callback).manager;
                manager.admobRewarded = null;
                manager.dismissDialog();
                return;
            }
        }
    }

    @Override
    public final void onAdImpression() {
        switch (this.type) {
            case 0:
                PurchaseUtils.logEvent(RequestBuilder.forSource("interstitial"), "app_impression");
                return;
            case 1:
                PurchaseUtils.logEvent(RequestBuilder.forSource("open_ad"), "app_impression");
                return;
            default:
                PurchaseUtils.logEvent(RequestBuilder.forSource("rewarded"), "app_impression");
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Once an interstitial or rewarded ad is on screen the progress dialog is closed; app-open
        // takes no action.
        switch (this.type) {
            case 0:
                ((InterstitialLoadCallback) this.callback).manager.dismissDialog();
                return;
            case 1:
                break;
            default:
                ((RewardedLoadCallback) this.callback).manager.dismissDialog();
                break;
        }
    }
}
