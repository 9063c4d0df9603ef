package ads;

import unnamed.AdManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

/**
 * Passed to AdMob show() outside the restricted region; a positive amount sets rewardEarned,
 * zero or less clears it. It also receives the Yandex rewarded load and that ad's events, which
 * end like the AdMob ones in FullScreenCallback.
 */
public final class RewardedRewardListener
implements OnUserEarnedRewardListener, RewardedAdLoadListener, RewardedAdEventListener {
    public final AdManager manager;

    public RewardedRewardListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.manager.rewardEarned = rewardItem.getAmount() > 0;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.manager.rewardEarned = false;
        this.manager.yandexRewarded = rewardedAd;
        rewardedAd.setAdEventListener(this);
    }

    @Override
    public void onAdShown() {
        this.manager.dismissDialog();
    }

    @Override
    public void onRewarded(Reward reward) {
        this.manager.rewardEarned = reward.getAmount() > 0;
    }

    @Override
    public void onAdDismissed() {
        AdManager manager = this.manager;
        manager.yandexRewarded = null;
        AdManager.loadYandexRewarded(manager);
        if (manager.rewardEarned) {
            manager.rewardEarned = false;
            manager.hostActivity.requestSearch();
        }
    }
}
