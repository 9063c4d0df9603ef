/*
 * A Runnable over a gu2 owner. Mode 0 passes it to eu2.a, and any other mode passes it to the
 * static gu2.b.
 */
package app.callbacks;

import yads.eu2;
import yads.gu2;

public final class LoadTask implements Runnable {
    public final int mode;
    public final gu2 owner;

    public LoadTask(final gu2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                eu2.a(owner);
                break;
            default:
                gu2.b(owner);
                break;
            }
        }

}
