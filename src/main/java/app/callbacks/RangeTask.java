/*
 * A Runnable that sends a name plus a start and end time to an owner. The owner is cast to sj in
 * mode 0 and to ug3 otherwise, and both call that owner's b.
 */
package app.callbacks;

import yads.sj;
import yads.ug3;

public final class RangeTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final String name;
    public final long start;
    public final long end;

    /**
     * The constructor takes start, name, mode, end and owner in that order. Start and end are both
     * long, so swapping them compiles silently.
     */
    public RangeTask(final long start, final String name, int mode, final long end, final Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        // The cast happens here, so a mismatched owner only fails when the task runs.
        switch (mode) {
            case 0:
                ((sj) owner).b(
                    name,
                    start,
                    end
                );
                break;
            default:
                ((ug3) owner).b(
                    name,
                    start,
                    end
                );
                break;
            }
        }

}
