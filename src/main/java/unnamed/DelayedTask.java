/*
 * The shared task that PermissionsActivity (tag 10, 500-1499 ms) and RateActivity (tag 12,
 * 500-1999 ms, field showFeedbackTask) post after a random delay from onCreate. Its body is in no
 * file of the tree, and it is handed no activity, so it does nothing here (a gap the README names).
 */
package unnamed;

public final class DelayedTask implements Runnable {
    public final byte type;

    public DelayedTask(byte type) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
