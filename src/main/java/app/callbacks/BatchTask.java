/*
 * A Runnable that, when run, passes its stored ty1 owner to one of three static ty1 methods,
 * picked by mode.
 */
package app.callbacks;

import yads.ty1;

public final class BatchTask implements Runnable {
    public final int mode;
    public final ty1 owner;

    public BatchTask(final ty1 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // 0 runs ty1.b, 1 runs ty1.a, and any other mode runs ty1.c.
        switch (mode) {
            case 0:
                ty1.b(owner);
                break;
            case 1:
                ty1.a(owner);
                break;
            default:
                ty1.c(owner);
                break;
            }
        }

}
