/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the reward of a watched
 * ad.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {
    }

    /** One unit for each watched ad. */
    public int getAmount() {
        return 1;
    }
}
