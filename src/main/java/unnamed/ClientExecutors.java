/*
 * Holds two shared executors for client background work: one pool that grows as needed and one
 * single-thread queue.
 */
package unnamed;

import app.network.transport.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ClientExecutors {
    /**
     * Keeps two core threads. The SynchronousQueue holds no tasks, so a submit with no idle thread
     * starts a new one with no upper bound, and extra threads end after 10 idle seconds.
     */
    public static final ThreadPoolExecutor defaultExecutor = new ThreadPoolExecutor(
            2,
            Integer.MAX_VALUE,
            10, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new NamedThreadFactory("ClientDefault", false, 0)
    );

    /**
     * Runs tasks one at a time in submission order.
     */
    public static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("ClientSingle", false, 0));
}
