package app.callbacks;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

/**
 * An fe1 callback pairing a target with an int and a long. Both modes call za0.a, and the
 * constructor chosen decides the argument order and so which za0.a overload runs.
 */
public final class LongResultCallback implements fe1 {
    public final int mode;
    public final id_2 target;
    public final int value;
    public final long amount;

    /**
     * (target, long, int) sets mode 0. Two int arguments would match both constructors and not
     * compile.
     */
    public LongResultCallback(final id_2 target, final long amount, int value) {
        this.mode = 0;
        this.target = target;
        this.amount = amount;
        this.value = value;
        
    }

    public LongResultCallback(final id_2 target, final int value, long amount) {
        this.mode = 1;
        this.target = target;
        this.value = value;
        this.amount = amount;
        
    }

    @Override
    public final void invoke(final Object arg) {
        // Mode 0 passes (amount, value) and mode 1 passes (value, amount), so overload resolution
        // picks different za0.a methods.
        switch (mode) {
            case 0:
                za0.a(target, amount, value, (kd_2) arg);break;
                default:
                za0.a(target, value, amount, (kd_2) arg);break;
            }
        }

}
