/*
 * Wraps a yads.mx3 object and a kind byte into a Runnable. When run, it passes the object to one
 * of three static mx3 methods chosen by kind, so the call can be deferred to an executor.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final yads.mx3 completableFuture;
    public final byte kind; // 0, 1, 2
    
    public DispatchRunnable(yads.mx3 completableFuture, byte kind) {
        this.kind = kind;
        this.completableFuture = completableFuture;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                yads.mx3.a(completableFuture);
                return;
            case 1:
                yads.mx3.b(completableFuture);
                return;
            // Any kind other than 0 or 1 reaches c, not only 2.
            default: // case 2:
                yads.mx3.c(completableFuture);
        }
    }
}
