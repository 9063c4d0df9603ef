/*
 * An fe1 callback that passes a stored target and boolean flag, plus its argument cast to kd_2, to
 * one of three za0 methods.
 */
package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class BooleanCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final boolean flag;

    /**
     * Unlike the sibling callbacks, mode comes first here.
     */
    public BooleanCallback(int mode, final id_2 target, final boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void invoke(final Object arg) {
        // 0 goes to za0.a and 1 to za0.b; all other modes go to za0.c.
        switch (mode) {
            case 0:
                za0.a(target, flag, (kd_2) arg);
                break;
            case 1:
                za0.b(target, flag, (kd_2) arg);
                break;
            default:
                za0.c(target, flag, (kd_2) arg);
                break;
            }
        }

}
