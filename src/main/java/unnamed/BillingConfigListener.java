/*
 * Ends one billing connection attempt: the config's country goes to BillingSession.checkCountry,
 * then BillingSession.complete passes the mode to onResult, guarded by the attempt's shared flag.
 */
package unnamed;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 11: the billing config answer of a connected client ends the attempt; an OK answer with a
 * config means Play billing (mode 1), anything else mode 4.
 */
public final class BillingConfigListener implements BillingConfigResponseListener {
    public final byte kind;
    public final boolean flag;
    public final BillingSession session;
    public final BillingResultHandler onResult;
    /**
     * Shared with the BillingConnectionListener of the same attempt, so a mode it has already
     * reported blocks this answer.
     */
    public final AtomicBoolean delivered;

    public BillingConfigListener(BillingSession session, BillingResultHandler onResult, AtomicBoolean delivered, boolean flag, byte kind) {
        this.kind = kind;
        this.flag = flag;
        this.session = session;
        this.onResult = onResult;
        this.delivered = delivered;
    }

    @Override
    public void onBillingConfigResponse(BillingResult result, BillingConfig config) {
        // Response code 0 is BillingResponseCode.OK; an OK answer with a null config still falls
        // to mode 4.
        if (result.getResponseCode() == 0 && config != null) {
            BillingSession.checkCountry(session.context, config);
            session.complete(onResult, delivered, 1);
        } else {
            result.getDebugMessage();
            session.complete(onResult, delivered, 4);
        }
    }
}
