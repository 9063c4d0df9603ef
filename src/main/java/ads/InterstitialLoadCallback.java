/*
 * Handles the result of an AdMob interstitial load for AdManager. Success resets the retry count,
 * stores the ad and attaches a type-0 FullScreenCallback. Failure clears the ad, then either
 * switches to the Yandex interstitial, retries after five seconds, or closes the progress dialog.
 */
package ads;

import unnamed.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public final class InterstitialLoadCallback
extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Objects.toString(loadAdError);
        AdManager adManager = this.manager;
        adManager.admobInterstitial = null;
        int n = loadAdError.getCode();
        // Internal, network and no-fill errors fall back to Yandex; other errors are retried twice
        if (n != 3 && n != 0 && n != 9 && n != 2) {
            // Values 0 and 1 retry, so after three failed loads
            // the progress dialog closes.
            n = adManager.interstitialRetries;
            if (n < 2) {
                adManager.interstitialRetries = ++n;
                // Retries are spaced 5000 ms apart through the manager's handler rather than run
                // at once.
                adManager.handler.postDelayed(() -> AdManager.loadAdmobInterstitial(adManager), 5000L);
                return;
            }
            adManager.dismissDialog();
            return;
        }
        AdManager.loadYandexInterstitial(adManager);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager adManager = this.manager;
        // Resetting the count here gives each later run of failures its own two retries.
        adManager.interstitialRetries = 0;
        adManager.admobInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
    }
}
