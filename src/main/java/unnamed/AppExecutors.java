/*
 * The app's executors. An instance, new AppExecutors((byte) 7), is a queue that runs its
 * tasks one at a time on a background thread; shutdown() drops the queued tasks and interrupts the
 * running one, and a later execute() starts a fresh worker, so a field holding the queue stays
 * usable. The statics run work in the background pool, on an activity's UI thread or on the main
 * thread after a delay.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.network.transport.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    private static final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory("app-async", true, 0));
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExecutorService worker;

    /** Kind 7 is the only kind: a single-thread task queue. */
    public AppExecutors(byte kind) {
    }

    public synchronized void execute(Runnable task) {
        if (worker == null) worker = Executors.newSingleThreadExecutor(new NamedThreadFactory("app-queue", true, 0));
        worker.execute(task);
    }

    public synchronized void shutdown() {
        if (worker != null) worker.shutdownNow();
        worker = null;
    }

    public static void runAsync(Runnable task) {
        pool.execute(task);
    }

    public static void runOnUi(Activity activity, Runnable task) {
        activity.runOnUiThread(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
