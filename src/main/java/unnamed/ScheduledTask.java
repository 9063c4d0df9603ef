/*
 * The shared task that BaseActivity (tag 4, 0-4999 ms after every onCreate), PermissionsActivity
 * (tag 10, 500-1499 ms), RateActivity (tag 12, 500-1999 ms) and SubActivity (tag 15, 500-1999 ms)
 * post after a random delay. Its body is in no file of the tree, and it is handed no activity, so
 * it does nothing here (a gap the README names).
 */
package unnamed;

public final class ScheduledTask implements Runnable {
    public final byte type;

    public ScheduledTask(byte type) {
        this.type = type;
    }

    @Override
    public void run() {
    }
}
