package unnamed;

import com.belromex.blocknet.ui.SubActivity;

/**
 * Kind 13: stores the billing mode that connectBilling settled, then tells the listener.
 */
public final class ModeCallback {
    public final byte kind;
    public final BillingModeListener listener;

    public ModeCallback(BillingModeListener listener, byte kind) {
        this.kind = kind;
        this.listener = listener;
    }

    public void onMode(int mode) {
        SubActivity.premiumMode = mode;
        listener.showPendingAds(true);
        listener.tryConnectBilling(mode == 1);
    }
}
