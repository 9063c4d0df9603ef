/*
 * Chooses, loads and shows full-screen ads from two SDKs, Google Mobile Ads and Yandex Mobile Ads,
 * for one activity. The constructor reads the country code to decide which SDK comes first, and
 * registers the manager as a lifecycle observer. onResume shows a loaded app-open ad when the
 * feature checks and the 30-minute gap allow it. The static load methods start requests whose
 * callbacks get this manager. onDestroy detaches ad listeners, drops every ad reference and zeroes
 * the retry counters, so the manager holds no ads after the activity is gone.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import ads.InterstitialLoadCallback;
import ads.InterstitialRewardListener;
import ads.RewardedLoadCallback;
import ads.RewardedRewardListener;

public class AdManager implements DefaultLifecycleObserver {
    /**
     * Set once each SDK has reported its initialisation; later managers post their init tasks
     * straight to the handler.
     */
    public static boolean primaryReady, secondaryReady;
    public final MainActivity activity;
    public final MainActivity hostActivity;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Of these, only openAdEnabled is read in the code shown; onResume shows nothing while it is
     * false.
     */
    public boolean openAdEnabled, rewardedEnabled, interstitialEnabled;
    public boolean consentRequested;
    public AppCompatDialog dialog;
    /**
     * The rewarded offer sheet, kept so that a second request while it shows opens no other.
     */
    public Dialog offerDialog;
    public ConsentInformation consentInformation;
    public InterstitialAd admobInterstitial;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    public RewardedAd admobRewarded;
    public com.yandex.mobile.ads.rewarded.RewardedAd yandexRewarded;
    public AppOpenAd admobAppOpenAd;
    public com.yandex.mobile.ads.appopenad.AppOpenAd yandexAppOpenAd;
    /**
     * Milliseconds from System.currentTimeMillis when each app-open ad loaded; onResume uses them
     * to decide whether the ad is still fresh.
     */
    public long admobAppOpenLoadTime, yandexAppOpenLoadTime;
    /**
     * Starting at zero means the 30-minute gap always passes on the first resume.
     */
    public long lastAdShownTime = 0L;
    /**
     * Static, so one true value stops app-open ads in every manager, because onResume returns at
     * once.
     */
    public static boolean appOpenBlocked = false;
    /**
     * While true, onResume shows no further app-open ad.
     */
    public boolean showing = false;
    public boolean rewardEarned = false;
    /**
     * The four retry counters are all reset to zero in onDestroy.
     */
    public int rewardedRetries = 0;
    public int appOpenRetries = 0;
    public int interstitialRetries = 0;
    public int yandexRetries = 0;
    /**
     * Final and set once in the constructor, so the SDK order cannot change for this manager's
     * lifetime.
     */
    public final boolean isRestrictedRegion;

    public AdManager(MainActivity activity, MainActivity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.context = activity.getApplicationContext();
        activity.getResources().getDisplayMetrics();

        // An empty code falls back to the locale country; for example, no code and a locale of
        // ru_RU gives "RU", which sets restrict to true.
        String regionCode = PurchaseUtils.getCountryCode(activity);
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = PurchaseUtils.getLocale(activity).getCountry();
        }
        // Regions where Yandex ads are preferred over AdMob
        boolean restrict = false;
        if (!TextUtils.isEmpty(regionCode)) {
            // Upper-casing lets a lower-case code such as "kz" match its case.
            switch (regionCode.toUpperCase()) {
                case "RU", "BY", "KZ", "KG", "TJ", "TM", "UZ", "AM", "AZ", "MD":
                    restrict = true;
                    break;
            }
        }
        isRestrictedRegion = restrict;
        // Without this registration, onResume and onDestroy are never called for this manager.
        if (FeatureFlags.isEnabled(null)) {
            activity.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (appOpenBlocked) return;
        // The limit is 30 × 60 × 1000 = 1,800,000 ms and the check is strict. An ad shown 29
        // minutes ago blocks this resume; one shown 31 minutes ago allows it.
        boolean timeAllowed = (System.currentTimeMillis() - lastAdShownTime) > 30 * 60 * 1000;
        if (!openAdEnabled || showing || !timeAllowed) return;

        long currentTime = System.currentTimeMillis();
        // Loaded app-open ads are considered usable for one hour
        boolean admobAvailable = admobAppOpenAd != null && (currentTime - admobAppOpenLoadTime < 60 * 60 * 1000);
        boolean yandexAvailable = yandexAppOpenAd != null && (currentTime - yandexAppOpenLoadTime < 60 * 60 * 1000);
        // Both branches give the same result, so either fresh ad is enough. The region only
        // decides which SDK is tried first below.
        boolean anyAvailable = isRestrictedRegion ? (yandexAvailable || admobAvailable) : (admobAvailable || yandexAvailable);
        if (!anyAvailable) {
            return;
        }
        // Premium users get no ads, also when an ad was loaded before the purchase.
        if (!FeatureFlags.isEnabled("open_ad") || PurchaseUtils.isAdFree() || !PurchaseUtils.isActive(activity)) {
            return;
        }

        // Restricted regions try the Yandex ad first and others try the AdMob ad first. Each
        // branch falls back to the other SDK only when the preferred reference is null.
        if (isRestrictedRegion) {
            if (yandexAppOpenAd != null) {
                // Set before show() so a repeat callback during the ad is stopped by the
                // showing check above.
                showing = true;
                lastAdShownTime = System.currentTimeMillis();
                yandexAppOpenAd.show(activity);
            } else if (admobAppOpenAd != null) {
                showing = true;
                lastAdShownTime = System.currentTimeMillis();
                // Called before show() so the AdMob ad opens in immersive full-screen mode.
                admobAppOpenAd.setImmersiveMode(true);
                admobAppOpenAd.show(activity);
            }
        } else {
            if (admobAppOpenAd != null) {
                showing = true;
                lastAdShownTime = System.currentTimeMillis();
                admobAppOpenAd.setImmersiveMode(true);
                admobAppOpenAd.show(activity);
            } else if (yandexAppOpenAd != null) {
                showing = true;
                lastAdShownTime = System.currentTimeMillis();
                yandexAppOpenAd.show(activity);
            }
        }
    }

    /**
     * Any exception while building or starting the request is caught, so callers go on with no ad
     * loaded.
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
     * A new loader is created on each call. Unlike the AdMob loaders, there is no try block, so an
     * exception here reaches the caller.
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
    public void onDestroy(LifecycleOwner owner) {
        // Removed first so that no further lifecycle callbacks reach this manager while it clears
        // its state.
        activity.getLifecycle().removeObserver(this);
        dismissDialog();
        if (yandexAppOpenAd != null) {
            // The listener is cleared before the reference is dropped, so later ad events no
            // longer reach this manager.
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
        if (consentInformation != null) consentInformation = null;
        rewardedRetries = 0;
        interstitialRetries = 0;
        appOpenRetries = 0;
        yandexRetries = 0;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    /**
     * Dismisses only a dialog that exists and is showing, and only when both checks pass;
     * otherwise the call does nothing.
     */
    public void dismissDialog() {
        if (FeatureFlags.isEnabled(null) && PurchaseUtils.isActive(activity) && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
