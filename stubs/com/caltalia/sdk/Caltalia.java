/*
 * Stand-in for the Caltalia subscription SDK (com.caltalia.sdk; a billing service, not rebuilt
 * here): only the members this app calls. It answers unpaid: no active subscription, every purchase
 * ends in an error (no store is reachable), a restore finds nothing.
 * For tests only: a test may set the private field "activeSubscription" of INSTANCE to true by
 * reflection; no app code or setting changes it.
 */
package com.caltalia.sdk;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

public final class Caltalia {
    public static final Caltalia INSTANCE = new Caltalia();

    private boolean activeSubscription;

    private Caltalia() {
    }

    public boolean hasActiveSubscription() {
        return activeSubscription;
    }

    public boolean hasPremiumAccess() {
        return activeSubscription;
    }

    /** Calls back with a CaltaliaPurchaseResult; here always the "billing unavailable" error. */
    public void purchase(Activity activity, String productId, String offerToken, String oldToken, Integer replacementMode, boolean consumable, Function1 callback) {
        callback.invoke(new CaltaliaPurchaseResult(new CaltaliaError("Billing is not available: no store is reachable", 3)));
    }

    /** Calls back with a CaltaliaError, or null when the restore ran; here it finds nothing. */
    public void restorePurchases(Function1 callback) {
        callback.invoke(null);
    }
}
