package ads;

import com.belromex.blocknet.extensions.AdManager;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

import app.joystick.AdUtils;
import config.FeatureFlags;

/**
 * Runs after AdMob initialization and loads only the ad types listed in adTypes; BANNER is not
 * handled here.
 */
public final class InitCompleteListener
implements OnInitializationCompleteListener {
    public final AdManager manager;
    public final List<AdType> adTypes;

    public InitCompleteListener(AdManager adManager, List<AdType> list) {
        this.manager = adManager;
        this.adTypes = list;
    }

    /**
     * initializationStatus is not inspected, so loads start whatever the adapters report.
     */
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        if (this.adTypes.contains(AdType.REWARDED)) {
            AdManager.loadAdmobRewarded(this.manager);
        }
        // App open ads also need the open_ad flag and no ad-free state.
        if (this.adTypes.contains(AdType.OPEN_AD) && FeatureFlags.isEnabled("open_ad") && !AdUtils.isAdFree()) {
            AdManager adManager = this.manager;
            MainActivity activity = adManager.activity;
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(adManager);
            AppOpenAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, appOpenLoadCallback);
        }
        if (this.adTypes.contains(AdType.INTERSTITIAL)) {
            AdManager.loadAdmobInterstitial(this.manager);
        }
    }
}
