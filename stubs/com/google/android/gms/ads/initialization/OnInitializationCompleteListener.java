/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the init listener.
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
