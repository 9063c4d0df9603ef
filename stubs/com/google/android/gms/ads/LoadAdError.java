/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a load error (the
 * stand-in raises none).
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    LoadAdError(int code) {
        super(code);
    }
}
