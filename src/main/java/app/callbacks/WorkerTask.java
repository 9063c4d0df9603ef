/*
 * A Runnable over a dj2 owner. Mode 0 calls dj2.a and 1 calls dj2.c, and any other value calls
 * dj2.b.
 */
package app.callbacks;

import yads.dj2;

public final class WorkerTask implements Runnable {
    public final int mode;
    public final dj2 owner;

    public WorkerTask(final dj2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                dj2.a(owner);
                break;
            case 1:
                dj2.c(owner);
                break;
            default:
                dj2.b(owner);
                break;
            }
        }

}
