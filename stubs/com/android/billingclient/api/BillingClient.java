/*
 * Stand-in for Google Play Billing (com.android.billingclient.api; a billing service, not rebuilt
 * here): only the members this app calls. The client never reaches a store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Connection states: 0 DISCONNECTED, 2 CONNECTED (never reached), 3 CLOSED. startConnection
 * answers BILLING_UNAVAILABLE (3), so the app takes its own store-unavailable path.
 */
public final class BillingClient {
    private int connectionState;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
    }

    public void endConnection() {
        connectionState = 3;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        listener.onBillingConfigResponse(new BillingResult(-1, "Service not connected."), null);
    }

    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        return new BillingResult(-1, "Service not connected.");
    }

    public static final class Builder {
        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
