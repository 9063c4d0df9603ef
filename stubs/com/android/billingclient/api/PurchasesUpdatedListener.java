/*
 * Stand-in for Google Play Billing (com.android.billingclient.api; a billing service, not rebuilt
 * here): only the members this app calls. The client never reaches a store.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
