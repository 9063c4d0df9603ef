/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): a blank rewarded ad
 * that grants its reward.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public final class RewardedAd {
    private RewardedAdEventListener listener;

    RewardedAd() {
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /** Shows nothing: reports the ad shown, grants its reward, reports it dismissed. */
    public void show(Activity activity) {
        if (listener != null) {
            listener.onAdShown();
            listener.onRewarded(new Reward());
            listener.onAdDismissed();
        }
    }
}
