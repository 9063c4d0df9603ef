/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): a blank interstitial
 * ad.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.interstitial;

public final class InterstitialAd {
    InterstitialAd() {
    }
}
