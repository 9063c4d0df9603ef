/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the load callback base.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
