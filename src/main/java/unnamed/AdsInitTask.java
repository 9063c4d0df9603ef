/*
 * Starts ad loading for one ad network once its SDK has finished initialising. Each init callback
 * sets a static ready flag on AdManager and then falls into run(), so one object serves both as
 * the SDK listener and as a posted task. run() picks the network from kind, and within that
 * network it loads a type only when adTypes contains it.
 */
package unnamed;

import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.List;

import ads.AppOpenLoadCallback;

/**
 * Loads only the ad types listed in adTypes, from AdMob (kind 0) or Yandex (kind 1); BANNER is
 * not handled here. It runs when posted once its SDK is ready, or as that SDK's init listener.
 */
public final class AdsInitTask
implements Runnable, OnInitializationCompleteListener, InitializationListener {
    public final AdManager manager;
    public final List<AdPlacement> adTypes;
    public final byte kind;

    public AdsInitTask(AdManager adManager, List<AdPlacement> list, byte kind) {
        this.manager = adManager;
        this.adTypes = list;
        this.kind = kind;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // AdMob's init callback marks the AdMob SDK ready in AdManager's shared static flag before
        // loading.
        AdManager.primaryReady = true;
        run();
    }

    @Override
    public final void onInitializationCompleted() {
        // Yandex's init callback does the same for its own flag.
        AdManager.secondaryReady = true;
        run();
    }

    @Override
    public final void run() {
        // Any kind other than 1 takes the AdMob path below.
        if (this.kind == 1) {
            if (this.adTypes.contains(AdPlacement.REWARDED)) {
                AdManager.loadYandexRewarded(this.manager);
            }
            if (this.adTypes.contains(AdPlacement.INTERSTITIAL)) {
                AdManager.loadYandexInterstitial(this.manager);
            }
            return;
        }
        if (this.adTypes.contains(AdPlacement.REWARDED)) {
            AdManager.loadAdmobRewarded(this.manager);
        }
        // Example: an ad-free user whose list has OPEN_AD and REWARDED gets only the rewarded
        // load.
        if (this.adTypes.contains(AdPlacement.OPEN_AD) && FeatureFlags.isEnabled("open_ad") && !PurchaseUtils.isAdFree()) {
            AdManager adManager = this.manager;
            MainActivity activity = adManager.activity;
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(adManager);
            // The result goes to an AppOpenLoadCallback built with this manager, and the manager's
            // MainActivity is the load context.
            AppOpenAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, appOpenLoadCallback);
        }
        if (this.adTypes.contains(AdPlacement.INTERSTITIAL)) {
            AdManager.loadAdmobInterstitial(this.manager);
        }
    }
}
