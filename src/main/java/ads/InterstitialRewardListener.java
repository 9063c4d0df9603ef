package ads;

import unnamed.AdManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

/**
 * Passed to AdMob show() in the restricted-region path; a positive reward amount sets
 * rewardEarned, zero or less clears it. It also receives the Yandex interstitial load.
 */
public final class InterstitialRewardListener
implements OnUserEarnedRewardListener, InterstitialAdLoadListener {
    public final AdManager manager;

    public InterstitialRewardListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.manager.rewardEarned = rewardItem.getAmount() > 0;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.manager.yandexInterstitial = interstitialAd;
    }
}
