/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the interstitial load
 * listener.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.interstitial;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad);
}
