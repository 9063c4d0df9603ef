package unnamed;

/**
 * Told by ModeCallback once connectBilling has settled the billing mode (SubActivity.premiumMode).
 */
public interface BillingModeListener {
    /** The prompts that wait for the mode; startupPrompt is true for the start-up round. */
    void showPendingAds(boolean startupPrompt);

    /** purchases is true when the mode allows Play purchases and their in-app messages. */
    void tryConnectBilling(boolean purchases);
}
