package unnamed;

import com.belromex.blocknet.ui.SubActivity;

/**
 * Kind 14: where a paywall purchase ends. Success runs DeferredTask kind 5 (records the key and
 * shows the thanks); an error shows the failure dialog with "try again".
 */
public final class PurchaseCallback {
    public final byte kind;
    public final SubActivity activity;

    public PurchaseCallback(SubActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onSuccess(String key) {
        AppExecutors.runOnUi(activity, new DeferredTask((byte) 5, this, key, false));
    }

    public void onError(String message, Integer code) {
        activity.startPurchaseFallback(false, message, code);
    }
}
