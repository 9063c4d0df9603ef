/*
 * Turns a fixed target, source and value into an fe1 callback. Each invoke casts its argument to
 * kd_2 and hands all four to one of three static za0 methods, chosen by the mode set at
 * construction.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.ne1;
import yads.pk1;
import yads.za0;

public final class AreaRangeCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final ne1 source;
    public final pk1 value;

    public AreaRangeCallback(final id_2 target, final ne1 source, final pk1 value, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.value = value;
    }

    @Override
    public final void invoke(final Object arg) {
        // Mode 0 calls za0.a and mode 1 calls za0.c. Any other mode, including negative values,
        // calls za0.b.
        switch (mode) {
            case 0:
                za0.a(target, source, value, (kd_2) arg);
                break;
            case 1:
                za0.c(target, source, value, (kd_2) arg);
                break;
            default:
                za0.b(target, source, value, (kd_2) arg);
                break;
            }
        }

}
