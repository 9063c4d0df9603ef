/*
 * A Runnable that sends an index and a start/end pair of longs to an owner whose type depends on
 * mode. An sj owner receives the call itself, while an sk owner goes through tk.a.
 */
package app.callbacks;

import yads.sj;
import yads.sk;
import yads.tk;

public final class LongRangeTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final int index;
    public final long start;
    public final long end;

    public LongRangeTask(final Object owner, final int index, final long start, final long end, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        // The owner is cast only here, so a wrong owner type for the mode fails with
        // ClassCastException at run time, not at construction.
        switch (mode) {
            case 0:
                ((sj) owner).a(
                    index,
                    start,
                    end
                );
                break;
            default:
                tk.a(
                    (sk) owner,
                    index,
                    start,
                    end
                );
                break;
            }
        }

}
