/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): initialisation that
 * completes at once.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    /** Initialisation always completes; the listener is called on the main thread. */
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
