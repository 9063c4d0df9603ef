/*
 * Stand-in for Google Play Billing (com.android.billingclient.api; a billing service, not rebuilt
 * here): only the members this app calls. The client never reaches a store.
 */
package com.android.billingclient.api;

public final class BillingConfig {
    private final String countryCode;

    public BillingConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
