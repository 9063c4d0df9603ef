/*
 * Schedules a tagged runnable after a delay, or a resumable callback.
 */
package unnamed;

public interface DelayedScheduler {
    CancelHandle schedule(final long inDelay, final Runnable runnable, final TaskContext tag);

    void scheduleCallback(final long delay, final ResumableCallback delayedCallback);
}
