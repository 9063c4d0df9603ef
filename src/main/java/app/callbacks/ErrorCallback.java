/*
 * An fe1 callback that carries a target and an Exception. On invoke it casts the argument to kd_2
 * and forwards all three to a za0 method chosen by mode.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class ErrorCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final Exception error;

    public ErrorCallback(final id_2 target, final Exception error, int mode) {
        this.mode = mode;
        this.target = target;
        this.error = error;
    }

    @Override
    public final void invoke(final Object arg) {
        // 0 selects za0.b and 1 selects za0.c. Every other mode selects za0.a, which is not the
        // usual a-first order.
        switch (mode) {
            case 0:
                za0.b(target, error, (kd_2) arg);
                break;
            case 1:
                za0.c(target, error, (kd_2) arg);
                break;
            default:
                za0.a(target, error, (kd_2) arg);
                break;
            }
        }

}
