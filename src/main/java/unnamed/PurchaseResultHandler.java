/*
 * Receives the result of a Caltalia purchase, but decides access by asking Caltalia again rather
 * than trusting the result. It always records the outcome as a boolean under placementKey. Access,
 * or error code 7, goes to PurchaseCallback.onSuccess with the key; any other failure goes to
 * onError.
 */
package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;

import kotlin.jvm.functions.Function1;

/**
 * Колбэк результата покупки Caltalia.
 */
public final class PurchaseResultHandler implements Function1 {

    /**
     * Selects the access check in invoke: true uses hasActiveSubscription, false uses
     * hasPremiumAccess.
     */
    public final boolean useSubscriptionCheck;
    /**
     * Preference key written for every outcome of this purchase.
     */
    public final String placementKey;
    public final PurchaseCallback callback;

    public PurchaseResultHandler(boolean useSubscriptionCheck, String placementKey, PurchaseCallback callback) {
        this.useSubscriptionCheck = useSubscriptionCheck;
        this.placementKey = placementKey;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object result) {
        // Any argument that is not a CaltaliaPurchaseResult throws ClassCastException here, before
        // anything is stored.
        CaltaliaPurchaseResult purchaseResult = (CaltaliaPurchaseResult) result;
        boolean hasAccess;
        if (useSubscriptionCheck) {
            hasAccess = Caltalia.INSTANCE.hasActiveSubscription();
        } else {
            hasAccess = Caltalia.INSTANCE.hasPremiumAccess();
        }
        String placementKey = this.placementKey;
        PurchaseCallback callback = this.callback;
        if (hasAccess) {
            PreferenceWriter.putBoolean(placementKey, true);
            callback.onSuccess(placementKey);
        } else {
            // False is written first so a failed purchase always leaves the key false; only the
            // code-7 branch below overwrites it with true.
            PreferenceWriter.putBoolean(placementKey, false);
            CaltaliaError error = purchaseResult.getError();
            if (error != null) {
                Integer errorCode = error.getErrorCode();
                // 7: ITEM_ALREADY_OWNED
                if (errorCode != null && errorCode == 7) {
                    PreferenceWriter.putBoolean(placementKey, true);
                    callback.onSuccess(placementKey);
                } else {
                    String description = error.description();
                    callback.onError(description, error.getErrorCode());
                }
            } else {
                // A purchase that gives no access and carries no error still reaches the failure
                // dialog, with this fixed text and a null code.
                callback.onError("Unknown purchase error", null);
            }
        }
        return null;
    }
}
