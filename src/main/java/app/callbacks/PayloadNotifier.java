/*
 * A Runnable delivering an fa0 result to an sj listener. It calls listener.d in mode 0 and
 * listener.c otherwise.
 */
package app.callbacks;

import yads.fa0;
import yads.sj;

public final class PayloadNotifier implements Runnable {
    public final int mode;
    public final sj listener;
    public final fa0 result;

    public PayloadNotifier(final sj listener, final fa0 result, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                listener.d(result);
                break;
            default:
                listener.c(result);
                break;
            }
        }

}
