/*
 * A ValueProducer that picks one of thirty static calls by a byte index fixed at construction.
 * Each invoke runs the matching call again and returns its result, with nothing cached.
 */
package unnamed;

public final class SupplierByIndex implements ValueProducer {
    public final byte index;

    /**
     * The index is the only state, so one instance always calls the same method.
     */
    public SupplierByIndex(byte index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 28 each select their own case. Every other value, including negative bytes,
        // falls to the default branch.
        switch (index) {
            case 0:
                return yads.ai0.b();
            case 1:
                return yads.ak0.a();
            case 2:
                return yads.bg.a();
            case 3:
                return yads.bm2.a();
            case 4:
                return yads.c84.a();
            case 5:
                return yads.cd1.a();
            case 6:
                return yads.cd1.b();
            case 7:
                return yads.cd1.c();
            case 8:
                return yads.cg.a();
            case 9:
                return yads.cs3.a();
            case 10:
                return yads.d15.a();
            case 11:
                return yads.dk0.a();
            case 12:
                return yads.dk0.b();
            case 13:
                return yads.dk0.c();
            case 14:
                return yads.ej0.o();
            case 15:
                return yads.ej0.g();
            case 16:
                return yads.ej0.m();
            case 17:
                return yads.ej0.f();
            case 18:
                return yads.ej0.p();
            case 19:
                return yads.ej0.d();
            case 20:
                return yads.ej0.h();
            case 21:
                return yads.ej0.c();
            case 22:
                return yads.ej0.b();
            case 23:
                return yads.ej0.j();
            case 24:
                return yads.ej0.i();
            case 25:
                return yads.ej0.k();
            case 26:
                return yads.ej0.e();
            case 27:
                return yads.ej0.l();
            case 28:
                return yads.ej0.a();
            // Reached for 29 and above and for all negative indexes, so invoke always returns from
            // some call.
            default:
                return yads.ej0.n();
        }
    }
}
