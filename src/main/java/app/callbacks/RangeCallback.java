/*
 * An fe1 callback holding a target and a pk1 value. On invoke it casts the argument to kd_2 and
 * forwards all three to za0.a in mode 0, or to za0.b for any other mode.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.pk1;
import yads.za0;

public final class RangeCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final pk1 value;

    public RangeCallback(final id_2 target, final pk1 value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void invoke(final Object arg) {
        switch (mode) {
            case 0:
                za0.a(target, value, (kd_2) arg);
                break;
            default:
                za0.b(target, value, (kd_2) arg);
                break;
            }
        }

}
