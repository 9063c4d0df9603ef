package ads;

import unnamed.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Objects;

/**
 * Load callback for AdMob rewarded ads; FullScreenCallback reads its manager field back.
 */
public final class RewardedLoadCallback
extends RewardedAdLoadCallback {
    public final AdManager manager;

    public RewardedLoadCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Objects.toString(loadAdError);
        AdManager adManager = this.manager;
        adManager.admobRewarded = null;
        int n = loadAdError.getCode();
        // Internal, network and no-fill errors fall back to Yandex; other errors are retried twice
        if (n != 3 && n != 0 && n != 9 && n != 2) {
            // Values 0 and 1 retry, and 2 closes the progress
            // dialog, so at most three loads.
            n = adManager.rewardedRetries;
            if (n < 2) {
                adManager.rewardedRetries = ++n;
                adManager.handler.postDelayed(() -> AdManager.loadAdmobRewarded(adManager), 5000L);
                return;
            }
            adManager.dismissDialog();
            return;
        }
        AdManager.loadYandexRewarded(adManager);
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        AdManager adManager = this.manager;
        adManager.rewardedRetries = 0;
        // rewardEarned is cleared so a reward earned on an earlier ad does not carry over to
        // this one.
        adManager.rewardEarned = false;
        adManager.admobRewarded = rewardedAd;
        rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this, 2));
    }
}
