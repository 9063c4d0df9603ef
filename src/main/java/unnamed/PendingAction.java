package unnamed;

/**
 * Tag 0: retries MainListener.showPendingAds once MainActivity has resumed; onResume posts it to
 * the decor view.
 */
public final class PendingAction implements Runnable {
    public final MainListener listener;
    public final boolean startupPrompt;
    public final byte tag;

    public PendingAction(MainListener listener, boolean startupPrompt, byte tag) {
        this.listener = listener;
        this.startupPrompt = startupPrompt;
        this.tag = tag;
    }

    @Override
    public void run() {
        listener.showPendingAds(startupPrompt);
    }
}
