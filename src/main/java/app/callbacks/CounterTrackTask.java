/*
 * A Runnable that reports a count and a time to a ug3 owner. The constructor used fixes the mode,
 * and so whether owner.b(count, time) or owner.a(time, count) runs.
 */
package app.callbacks;

import yads.ug3;

public final class CounterTrackTask implements Runnable {
    public final int mode;
    public final ug3 owner;
    public final int count;
    public final long time;

    /**
     * (owner, int, long) sets mode 0. Passing two int arguments matches both constructors by
     * widening and does not compile, so the time must be typed long.
     */
    public CounterTrackTask(final ug3 owner, final int count, long time) {
        this.mode = 0;
        this.owner = owner;
        this.count = count;
        this.time = time;
        
    }

    /**
     * (owner, long, int) sets mode 1, so swapping the argument order switches which owner method
     * runs.
     */
    public CounterTrackTask(final ug3 owner, final long time, int count) {
        this.mode = 1;
        this.owner = owner;
        this.time = time;
        this.count = count;
        
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.b(
                    count,
                    time
                );break;
                default:
                owner.a(
                    time,
                    count
                );break;
            }
        }

}
