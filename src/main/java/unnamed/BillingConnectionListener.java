/*
 * Listens for one BillingClient connection and turns its outcome into either a delivered billing
 * mode or Play in-app messages. The first constructor builds the kind-0 form, which carries the
 * result handler and the attempt's shared delivered flag. The second constructor carries a weak
 * activity reference instead. For kind 0, an unusable service delivers mode 2, a disconnect while
 * started delivers mode 4, and any other setup result hands the same handler and flag to a
 * BillingConfigListener. BillingSession.complete lets only the first of these reach the handler.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kind 0 decides the billing mode of a connectBilling attempt; kind 12 shows the Play in-app
 * messages on the main screen once the client of the current session has connected.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final byte kind;
    public final BillingSession owner;
    public final BillingResultHandler callback;
    public final AtomicBoolean delivered;
    /**
     * Held weakly, so a finished screen is not kept alive; get() may then give null and the
     * messages are skipped.
     */
    public final WeakReference activity;

    public BillingConnectionListener(BillingSession billingSession, BillingResultHandler onResult, AtomicBoolean delivered) {
        kind = 0;
        owner = billingSession;
        callback = onResult;
        this.delivered = delivered;
        activity = null;
    }

    public BillingConnectionListener(byte kind, BillingSession billingSession, WeakReference activity, boolean flag) {
        this.kind = kind;
        owner = billingSession;
        callback = null;
        delivered = null;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        Objects.toString(result);
        int responseCode = result.getResponseCode();
        BillingSession owner = this.owner;
        // Kind 12 never delivers a mode, whatever the response code.
        if (kind == 12) {
            Activity activity = (Activity) this.activity.get();
            if (responseCode == 0 && activity != null) {
                InAppMessageParams params = InAppMessageParams.newBuilder()
                    .addInAppMessageCategoryToShow(2)
                    .build();
                owner.client.showInAppMessages(activity, params, new BillingMessageListener());
            }
            return;
        }
        // 3: BILLING_UNAVAILABLE, -2: FEATURE_NOT_SUPPORTED
        if (responseCode == 3 || responseCode == -2) {
            // With no config, the country comes from device data.
            BillingSession.checkCountry(owner.context, null);
            owner.complete(callback, delivered, 2);
            // Clearing started keeps the disconnect callback from delivering a second time for
            // this session.
            owner.started = false;
            return;
        }
        GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
        // The config listener shares the handler and delivered flag, so it competes for the single
        // delivery.
        owner.client.getBillingConfigAsync(params, new BillingConfigListener(owner, callback, delivered, false, (byte) 11));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only a kind-0 session still marked started reports mode 4.
        if (kind != 12 && owner.started) {
            owner.started = false;
            owner.complete(callback, delivered, 4);
        }
    }
}
