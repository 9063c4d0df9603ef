/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): a blank app-open ad.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public final class AppOpenAd {
    private AppOpenAdEventListener listener;

    AppOpenAd() {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: reports the ad shown and dismissed. */
    public void show(Activity activity) {
        if (listener != null) {
            listener.onAdShown();
            listener.onAdDismissed();
        }
    }
}
