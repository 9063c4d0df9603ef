/*
 * Feeds crash reports to a dispatcher and keeps a backoff level that NetworkDiagTask reads to pace
 * submissions. Settings fix the rate, the backoff base and the step interval; whether the bounded
 * queue is full decides whether updateLevel raises or lowers the level.
 */
package app.diagnostics;

import ad.o_2;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import n5.g_2;

public final class ReportQueue {
    /**
     * Raised to the power of the current level when the delay between submissions is computed.
     */
    public final double backoffBase;
    public final double capacity;
    public final o_2 dispatcher;
    /**
     * Length of one level step; a value of zero makes updateLevel throw ArithmeticException.
     */
    public final long intervalMs;
    /**
     * Kept between 0 and 100 by updateLevel; lastChange of 0 means the clock has not started yet.
     */
    public int level;
    public long lastChange;
    public final ArrayBlockingQueue queue;
    public final int queueCapacity;
    public final g_2 state;
    public final long startTime;
    public final ThreadPoolExecutor executor;

    public ReportQueue(o_2 dispatcher, f7.c_2 settings, g_2 state) {
        double capacity = settings.d;
        double backoffBase = settings.e;
        // settings.f is in seconds.
        long intervalMs = settings.f * 1000L;
        this.capacity = capacity;
        this.backoffBase = backoffBase;
        this.intervalMs = intervalMs;
        this.dispatcher = dispatcher;
        this.state = state;
        this.startTime = SystemClock.elapsedRealtime();
        // Truncates, so 9.7 gives a bound of 9; anything below 1 makes ArrayBlockingQueue throw
        // IllegalArgumentException.
        this.queueCapacity = (int) capacity;
        this.queue = new ArrayBlockingQueue(this.queueCapacity);
        // A single worker thread; the queue holds only waiting tasks, and once it is full the
        // default policy rejects new ones with RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
        this.level = 0;
        this.lastChange = 0L;
    }

    // The level rises while the queue is full and falls otherwise, one step per elapsed interval.
    public final int updateLevel() {
        // The first call only starts the clock, so it yields zero steps.
        if (this.lastChange == 0) {
            this.lastChange = System.currentTimeMillis();
        }
        // Integer division drops partial intervals; lastChange moves only when the level changes,
        // so leftover time carries into later calls.
        int steps = (int) ((System.currentTimeMillis() - this.lastChange) / this.intervalMs);
        // Example: interval 60000 ms, level 2, 150000 ms elapsed gives 2 steps, so a full queue
        // yields 4 and otherwise 0.
        int newLevel = this.queue.size() == this.queueCapacity ? Math.min(100, this.level + steps) : Math.max(0, this.level - steps);
        if (this.level != newLevel) {
            this.level = newLevel;
            this.lastChange = System.currentTimeMillis();
        }
        return newLevel;
    }

    public final void submitReport(x6.a_2 report, TaskCompletionSource taskCompletionSource) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        // The flag is true for reports submitted within 2000 ms of construction; both times come
        // from elapsedRealtime, so changes to the wall clock don't affect it.
        this.dispatcher.b(new p3.a_2(report.a, p3.c_2.HIGHEST), new ReportCallback(this, taskCompletionSource, SystemClock.elapsedRealtime() - this.startTime < 2000L, report));
    }
}
