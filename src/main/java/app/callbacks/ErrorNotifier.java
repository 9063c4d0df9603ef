/*
 * A Runnable that hands a stored Exception to an sj listener. It calls listener.d in mode 0 and
 * listener.c for any other mode.
 */
package app.callbacks;

import yads.sj;

public final class ErrorNotifier implements Runnable {
    public final int mode;
    public final sj listener;
    public final Exception error;

    public ErrorNotifier(final sj listener, final Exception error, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                listener.d(error);
                break;
            default:
                listener.c(error);
                break;
            }
        }

}
