/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the rewarded load
 * listener.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.rewarded;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd ad);
}
