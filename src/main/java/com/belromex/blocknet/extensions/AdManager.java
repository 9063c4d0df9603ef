package com.belromex.blocknet.extensions;

import flags.FeatureFlags;

import android.text.TextUtils;

import androidx.appcompat.app.p0_2;
import androidx.lifecycle.f_2;
import androidx.lifecycle.v_2;

import app.holder.TypedHolder;
import app.joystick.AdUtils;

import com.belromex.blocknet.App;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.vungle.ads.internal.executor.e_2;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import ads.InterstitialLoadCallback;
import ads.InterstitialRewardListener;
import ads.RewardedLoadCallback;
import ads.RewardedRewardListener;

import components.ComponentHolder;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigComponent;
import remoteconfig.RemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Observes the activity lifecycle and holds AdMob and Yandex interstitial, rewarded and app-open
 * ads. Region decides which provider is tried first.
 */
public class AdManager implements f_2 {
    public final MainActivity activity;
    public final MainActivity hostActivity;
    public p0_2 dialog;
    public ConsentInformation consentInfo;
    public InterstitialAd admobInterstitial;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    public RewardedAd admobRewarded;
    public com.yandex.mobile.ads.rewarded.RewardedAd yandexRewarded;
    public AppOpenAd admobAppOpenAd;
    public com.yandex.mobile.ads.appopenad.AppOpenAd yandexAppOpenAd;
    public long admobAppOpenLoadTime, yandexAppOpenLoadTime;
    public long lastAdShownTime = 0L;
    /**
     * Static, so a block set here holds for every instance until it is cleared.
     */
    public static boolean appOpenBlocked = false;
    public boolean isAdShowing = false;
    public boolean pendingAppOpen = false;
    public int interstitialRetries = 0;
    public int rewardedRetries = 0;
    public int appOpenRetries = 0;
    public int yandexRetries = 0;
    /**
     * Fixed at construction. A region change later in the session does not switch the preferred
     * provider.
     */
    public final boolean isRestrictedRegion;

    public AdManager(MainActivity activity, MainActivity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        activity.getResources().getDisplayMetrics();

        String regionCode = AdUtils.getCountryCode(activity);
        // Falls back to the locale country when no country code is available. If both are empty,
        // the region counts as unrestricted.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = AdUtils.getLocale(activity).getCountry();
        }
        // Regions where Yandex ads are preferred over AdMob
        boolean restrict = false;
        if (!TextUtils.isEmpty(regionCode)) {
            // Upper-casing lets lower-case codes such as "ru" match the cases below.
            switch (regionCode.toUpperCase()) {
                case "RU", "BY", "KZ", "KG", "TJ", "TM", "UZ", "AM", "AZ", "MD":
                    restrict = true;
                    break;
            }
        }
        isRestrictedRegion = restrict;
        try {
            // 43200 seconds is 12 hours between remote fetches.
            int Minimum_Fetch_Interval_In_Seconds = 43200;
            RemoteConfig Firebase_Remote_Config = ((RemoteConfigComponent) ComponentHolder.getInstance().get(RemoteConfigComponent.class)).getDefault();
            RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings();
            remoteConfigSettings.minimumFetchInterval = (long) Minimum_Fetch_Interval_In_Seconds;
            RemoteConfigSettings appliedSettings = new RemoteConfigSettings();
            appliedSettings.minimumFetchInterval = remoteConfigSettings.minimumFetchInterval;
            // Apply the settings on the config's own executor
            Tasks.call(Firebase_Remote_Config.executor, new e_2(1, Firebase_Remote_Config, appliedSettings));
            Map<String, Object> remoteConfigDefaults = new HashMap<>();
            // Defaults are set before the reads below so that each key resolves to false until a
            // fetched value is activated.
            remoteConfigDefaults.put("adguard_emulator_check_enabled", false);
            remoteConfigDefaults.put("adguard_click_delay_enabled", false);
            remoteConfigDefaults.put("adguard_ctr_monitor_enabled", false);
            Firebase_Remote_Config.setDefaults(remoteConfigDefaults);
            // These reads run before the fetch started below has completed. They see the defaults
            // or values activated earlier.
            FeatureFlags.emulatorCheckEnabled = Firebase_Remote_Config.getBoolean("adguard_emulator_check_enabled");
            Firebase_Remote_Config.getBoolean("adguard_click_delay_enabled");
            FeatureFlags.ctrMonitorEnabled = Firebase_Remote_Config.getBoolean("adguard_ctr_monitor_enabled");
            Firebase_Remote_Config.fetchAndActivate().addOnCompleteListener(new TypedHolder(Firebase_Remote_Config, 8));
        } catch (Exception e) {
            e.getMessage();
        }
        // Without this registration the lifecycle callbacks, including app-open display and
        // teardown, are never invoked.
        if (FeatureFlags.isEnabled(null)) {
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void a(v_2 owner) {
        if (FeatureFlags.isEnabled("banner")) {
            AdUtils.isBannerShowing();
        }
    }

    @Override
    public void h(v_2 owner) {
        if (appOpenBlocked) return;
        // 30 * 60 * 1000 = 1,800,000 ms between shows. With lastAdShownTime still 0, the first
        // show always passes this check.
        boolean timeAllowed = (System.currentTimeMillis() - lastAdShownTime) > 30 * 60 * 1000;
        if (!App.appOpenAllowed || isAdShowing || !timeAllowed) return;

        long currentTime = System.currentTimeMillis();
        // Loaded app-open ads are considered usable for one hour
        boolean admobAvailable = admobAppOpenAd != null && (currentTime - admobAppOpenLoadTime < 60 * 60 * 1000);
        boolean yandexAvailable = yandexAppOpenAd != null && (currentTime - yandexAppOpenLoadTime < 60 * 60 * 1000);
        // True when either provider holds a fresh ad. The branch order does not change the result.
        boolean canFallback = isRestrictedRegion ? (yandexAvailable || admobAvailable) : (admobAvailable || yandexAvailable);
        if (!canFallback) {
            return;
        }
        // The allowance is consumed here, before the flag, banner and canShowAds checks. A show
        // blocked by those checks still uses it up.
        App.appOpenAllowed = false;
        if (!FeatureFlags.isEnabled("open_ad") || AdUtils.isBannerShowing() || !AdUtils.canShowAds(activity)) {
            return;
        }

        // Restricted regions try Yandex first and fall back to AdMob; other regions do the
        // reverse.
        if (isRestrictedRegion) {
            if (yandexAppOpenAd != null) {
                // Set before show() so a repeat callback during the ad is stopped by the
                // isAdShowing check above.
                isAdShowing = true;
                lastAdShownTime = System.currentTimeMillis();
                yandexAppOpenAd.show(activity);
            } else if (admobAppOpenAd != null) {
                isAdShowing = true;
                lastAdShownTime = System.currentTimeMillis();
                admobAppOpenAd.setImmersiveMode(true);
                admobAppOpenAd.show(activity);
            }
        } else {
            if (admobAppOpenAd != null) {
                isAdShowing = true;
                lastAdShownTime = System.currentTimeMillis();
                admobAppOpenAd.setImmersiveMode(true);
                admobAppOpenAd.show(activity);
            } else if (yandexAppOpenAd != null) {
                isAdShowing = true;
                lastAdShownTime = System.currentTimeMillis();
                yandexAppOpenAd.show(activity);
            }
        }
    }

    /**
     * Does nothing when the interstitial flag is off. Load errors are swallowed, and the result
     * arrives through the callback bound to this manager.
     */
    public static void loadAdmobInterstitial(AdManager manager) {
        if (!FeatureFlags.isEnabled("interstitial")) return;
        try {
            String adUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(manager.activity, adUnitId,
                    adRequest,
                    new InterstitialLoadCallback(manager)
            );
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the rewarded flag is off. Load errors are swallowed, and the result
     * arrives through the callback.
     */
    public static void loadAdmobRewarded(AdManager manager) {
        if (!FeatureFlags.isEnabled("rewarded")) return;
        try {
            String adUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(manager.activity, adUnitId, adRequest,
                    new RewardedLoadCallback(manager));
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the AdMob loaders this call is not wrapped, so exceptions reach the caller.
     */
    public static void loadYandexInterstitial(AdManager manager) {
        if (!FeatureFlags.isEnabled("interstitial")) return;
        InterstitialAdLoader interstitialAdLoader =
                new InterstitialAdLoader(manager.activity);
        com.yandex.mobile.ads.common.AdRequest configuration =
                new com.yandex.mobile.ads.common.AdRequest.Builder("YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID")
                        .build();
        interstitialAdLoader.loadAd(configuration, new InterstitialRewardListener(manager));
    }

    public static void loadYandexRewarded(AdManager manager) {
        if (!FeatureFlags.isEnabled("rewarded")) return;
        RewardedAdLoader rewardedAdLoader =
                new RewardedAdLoader(manager.activity);
        com.yandex.mobile.ads.common.AdRequest configuration =
                new com.yandex.mobile.ads.common.AdRequest.Builder("YOUR_YANDEX_REWARDED_AD_UNIT_ID")
                        .build();
        rewardedAdLoader.loadAd(configuration, new RewardedRewardListener(manager));
    }

    @Override
    public void f(v_2 owner) {
        activity.getLifecycle().removeObserver(this);
        dismissDialog();
        // Listeners are detached before references are dropped, so later ad events reach no
        // handler.
        if (yandexAppOpenAd != null) {
            yandexAppOpenAd.setAdEventListener(null);
            yandexAppOpenAd = null;
        }
        if (yandexRewarded != null) {
            yandexRewarded.setAdEventListener(null);
            yandexRewarded = null;
        }
        if (admobAppOpenAd != null) admobAppOpenAd = null;
        if (admobRewarded != null) admobRewarded = null;
        if (admobInterstitial != null) admobInterstitial = null;
        if (yandexInterstitial != null) yandexInterstitial = null;
        if (consentInfo != null) consentInfo = null;
        // Retry counters start from zero if a new manager is created.
        interstitialRetries = 0;
        appOpenRetries = 0;
        rewardedRetries = 0;
        yandexRetries = 0;
    }

    @Override
    public void b(v_2 owner) {
    }

    @Override
    public void d(v_2 owner) {
    }

    @Override
    public void e(v_2 owner) {
    }

    /**
     * Dismisses only when ads are enabled, permitted for this activity and the dialog is actually
     * showing. Otherwise it is left as is.
     */
    public void dismissDialog() {
        if (FeatureFlags.isEnabled(null) && AdUtils.canShowAds(activity) && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
