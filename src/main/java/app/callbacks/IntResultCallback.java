/*
 * An fe1 callback binding a target and an int value. When invoked, it casts the argument to kd_2
 * and passes the triple to za0.a, za0.c or za0.b.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class IntResultCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final int value;

    public IntResultCallback(final id_2 target, final int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void invoke(final Object arg) {
        // Mapping: 0 to za0.a, 1 to za0.c, and anything else to za0.b. A non-kd_2 argument throws
        // ClassCastException before any za0 call is made.
        switch (mode) {
            case 0:
                za0.a(
                    target,
                    value,
                    (kd_2) arg
                );
                break;
            case 1:
                za0.c(
                    target,
                    value,
                    (kd_2) arg
                );
                break;
            default:
                za0.b(
                    target,
                    value,
                    (kd_2) arg
                );
                break;
            }
        }

}
