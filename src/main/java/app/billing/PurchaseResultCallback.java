package app.billing;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;

import kotlin.jvm.functions.Function1;

import stats.PurchaseStats;

import wrappers.TaggedWrapper;

/**
 * Колбэк результата покупки Caltalia.
 */
public final class PurchaseResultCallback implements Function1 {

    /**
     * Selects the access check in invoke: true uses hasActiveSubscription, false uses
     * hasPremiumAccess.
     */
    public final boolean useSubscriptionCheck;
    /**
     * Key passed to PurchaseStats for every outcome of this purchase.
     */
    public final String placementKey;
    public final TaggedWrapper callback;

    public PurchaseResultCallback(boolean useSubscriptionCheck, String placementKey, TaggedWrapper callback) {
        this.useSubscriptionCheck = useSubscriptionCheck;
        this.placementKey = placementKey;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object result) {
        CaltaliaPurchaseResult purchaseResult = (CaltaliaPurchaseResult) result;
        boolean hasAccess;
        if (useSubscriptionCheck) {
            hasAccess = Caltalia.INSTANCE.hasActiveSubscription();
        } else {
            hasAccess = Caltalia.INSTANCE.hasPremiumAccess();
        }
        String placementKey = this.placementKey;
        TaggedWrapper callback = this.callback;
        if (hasAccess) {
            PurchaseStats.setPurchased(placementKey, true);
            callback.dismissSubPage();
        } else {
            PurchaseStats.setPurchased(placementKey, false);
            CaltaliaError error = purchaseResult.getError();
            if (error != null) {
                Integer errorCode = error.getErrorCode();
                // 7: ITEM_ALREADY_OWNED
                if (errorCode != null && errorCode == 7) {
                    PurchaseStats.setPurchased(placementKey, true);
                    callback.dismissSubPage();
                } else {
                    String description = error.description();
                    error.getErrorCode();
                    callback.showSubPage(description);
                }
            } else {
                callback.showSubPage("Unknown purchase error");
            }
        }
        return null;
    }
}
