/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): the reward of a watched
 * ad.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.rewarded;

public final class Reward {
    Reward() {
    }

    /** One unit for each watched ad. */
    public int getAmount() {
        return 1;
    }
}
