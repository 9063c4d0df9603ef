package unnamed;

/**
 * Tag 8: the background job MainActivity starts through runAsync at the end of onCreate. Its work
 * is not shown anywhere in the app's files, so it does nothing (see the README's list of gaps).
 */
public final class BackgroundTask implements Runnable {
    public final byte tag;

    public BackgroundTask(byte tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
    }
}
