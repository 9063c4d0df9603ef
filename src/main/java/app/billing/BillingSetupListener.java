package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;

import java.util.Objects;

import app.holder.TypedHolder;

public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingHolder owner;
    public final TypedHolder callback;

    public BillingSetupListener(BillingHolder billingHolder, TypedHolder subActivity) {
        owner = billingHolder;
        callback = subActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Objects.toString(result);
        int responseCode = result.getResponseCode();
        BillingHolder owner = this.owner;
        // 3: BILLING_UNAVAILABLE, -2: FEATURE_NOT_SUPPORTED
        if (responseCode == 3 || responseCode == -2) {
            BillingHolder.checkCountry(owner.context, null);
            callback.updateBillingState(2);
            owner.setupPending = false;
            return;
        }
        GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
        // Otherwise the billing config is fetched and the country is taken from its result.
        owner.billingClient.getBillingConfigAsync(params, new TypedHolder(this, 11));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reports state 4 only while setup is still pending, and only once.
        if (owner.setupPending) {
            owner.setupPending = false;
            callback.updateBillingState(4);
        }
    }
}
