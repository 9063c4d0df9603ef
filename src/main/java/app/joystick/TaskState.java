/*
 * Holds the mutable state of one task around a TaggedWrapper: a volatile running flag, pause and
 * cancel flags, two counters and a label.
 */
package app.joystick;

import androidx.appcompat.widget.a_2;

import wrappers.TaggedWrapper;

public final class TaskState {
    public final a_2 lock;
    public final TaggedWrapper wrapper;
    public volatile boolean running;
    public boolean paused;
    public int retryCount;
    public int attemptCount;
    public String label;
    public boolean cancelled;

    public TaskState(TaggedWrapper wrapper) {
        this.wrapper = wrapper;
        // Both counters start at 1, not 0, and the label starts empty instead of null.
        retryCount = 1;
        attemptCount = 1;
        label = "";
        cancelled = false;
        lock = new a_2();
    }
}
