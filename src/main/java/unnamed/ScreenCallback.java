package unnamed;

import com.belromex.blocknet.ui.SubActivity;

/**
 * Kind 5: the paywall's BillingModeListener. Once the mode is known it redraws the prices and
 * runs a restore that was asked for while the mode was still unknown.
 */
public final class ScreenCallback implements BillingModeListener {
    public final byte kind;
    public final boolean flag;
    public final SubActivity activity;

    public ScreenCallback(SubActivity activity, byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.activity = activity;
    }

    @Override
    public void showPendingAds(boolean startupPrompt) {
        SubActivity activity = this.activity;
        activity.refreshPrices();
        if (activity.restoreRequested) {
            activity.restoreRequested = false;
            activity.restorePurchases();
        }
    }

    @Override
    public void tryConnectBilling(boolean purchases) {
        // In-app messages are shown by the main screen only.
    }
}
