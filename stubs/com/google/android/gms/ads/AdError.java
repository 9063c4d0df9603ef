/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an ad error (the stand-
 * in raises none).
 * Only the members this app calls; no network.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
