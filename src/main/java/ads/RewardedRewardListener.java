package ads;

import com.belromex.blocknet.extensions.AdManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

/**
 * Passed to AdMob show() outside the restricted region; a positive amount sets pendingAppOpen,
 * zero or less clears it.
 */
public final class RewardedRewardListener
implements OnUserEarnedRewardListener, RewardedAdLoadListener {
    public final AdManager manager;

    public RewardedRewardListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        boolean bl = rewardItem.getAmount() > 0;
        this.manager.pendingAppOpen = bl;
    }
}
