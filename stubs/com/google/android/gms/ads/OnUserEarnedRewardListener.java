/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the reward listener.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
