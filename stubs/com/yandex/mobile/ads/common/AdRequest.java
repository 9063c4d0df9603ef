/*
 * Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt here): an ad request.
 * Only the members this app calls; no network.
 */
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
