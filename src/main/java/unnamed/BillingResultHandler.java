package unnamed;

/**
 * Kind 14: receives the billing mode that a session delivers and hands it to the ModeCallback.
 */
public final class BillingResultHandler {
    public final byte kind;
    public final Object target;

    public BillingResultHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onResult(int mode) {
        ((ModeCallback) target).onMode(mode);
    }
}
