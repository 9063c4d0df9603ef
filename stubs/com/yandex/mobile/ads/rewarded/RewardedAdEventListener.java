/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the rewarded ad events.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.rewarded;

public interface RewardedAdEventListener {
    void onAdShown();

    void onRewarded(Reward reward);

    void onAdDismissed();
}
