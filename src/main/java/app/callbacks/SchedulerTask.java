/*
 * A Runnable over an fj2 owner. Mode 0 calls fj2.c, 1 calls fj2.b, and any other mode calls fj2.a.
 */
package app.callbacks;

import yads.fj2;

public final class SchedulerTask implements Runnable {
    public final int mode;
    public final fj2 owner;

    public SchedulerTask(final fj2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fj2.c(owner);
                break;
            case 1:
                fj2.b(owner);
                break;
            default:
                fj2.a(owner);
                break;
            }
        }

}
