/*
 * A Runnable that delivers a stored fa0 result to its ug3 owner. It calls owner.c in mode 0 and
 * owner.d in any other mode.
 */
package app.callbacks;

import yads.fa0;
import yads.ug3;

public final class CounterResultTask implements Runnable {
    public final int mode;
    public final ug3 owner;
    public final fa0 result;

    public CounterResultTask(final ug3 owner, final fa0 result, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.c(result);
                break;
            default:
                owner.d(result);
                break;
            }
        }

}
