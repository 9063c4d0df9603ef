/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a blank rewarded ad
 * that grants its reward.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private FullScreenContentCallback callback;

    /** Every load succeeds on the main thread with a blank ad. */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows nothing: reports the ad shown, grants its reward, reports it dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        rewardListener.onUserEarnedReward(new RewardItem());
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
