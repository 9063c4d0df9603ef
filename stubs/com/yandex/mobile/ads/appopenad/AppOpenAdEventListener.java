/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the app-open ad events.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.appopenad;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdDismissed();
}
