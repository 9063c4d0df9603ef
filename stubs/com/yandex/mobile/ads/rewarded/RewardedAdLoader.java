/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the rewarded loader.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public final class RewardedAdLoader {
    public RewardedAdLoader(Context context) {
    }

    /** Every load succeeds on the main thread with a blank ad. */
    public void loadAd(AdRequest request, RewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new RewardedAd()));
    }
}
