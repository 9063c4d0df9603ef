/*
 * An fe1 callback binding a target, an iv0 source and a ka0 state. Invoke casts its argument to
 * kd_2 and passes all four to za0.a in mode 0, or to za0.b otherwise.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.iv0;
import yads.ka0;
import yads.kd_2;
import yads.za0;

public final class StatefulCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final iv0 source;
    public final ka0 state;

    public StatefulCallback(final id_2 target, final iv0 source, final ka0 state, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
        this.state = state;
    }

    @Override
    public final void invoke(final Object arg) {
        // Any mode except 0 takes the second branch, so the field needs no range check.
        switch (mode) {
            case 0:
                za0.a(target, source, state, (kd_2) arg);
                break;
            default:
                za0.b(target, source, state, (kd_2) arg);
                break;
            }
        }

}
