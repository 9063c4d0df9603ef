/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the interstitial load
 * callback.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
