/*
 * Stand-in for Google Play Billing (com.android.billingclient.api; a billing service, not rebuilt
 * here): only the members this app calls. The client never reaches a store.
 */
package com.android.billingclient.api;

public final class InAppMessageResult {
    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
