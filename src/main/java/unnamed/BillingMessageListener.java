package unnamed;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;

/**
 * Слушатель не делает ничего полезного в пределах приложения.
 */
public final class BillingMessageListener implements InAppMessageResponseListener {
    /**
     * All response codes end in the same no-op.
     */
    @Override
    public void onInAppMessageResponse(InAppMessageResult result) {
        result.getResponseCode();
    }
}
