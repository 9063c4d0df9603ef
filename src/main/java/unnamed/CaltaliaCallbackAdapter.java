/*
 * Adapts a ResultCallback to a ValueFunction, with opcode picking which helper receives the
 * callback and the argument.
 */
package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;

public final class CaltaliaCallbackAdapter implements ValueFunction {
    public final byte opcode;
    public final ResultCallback callback;

    public CaltaliaCallbackAdapter(ResultCallback callback, byte opcode) {
        this.opcode = opcode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        byte opcode = this.opcode;
        ResultCallback callback = this.callback;
        // Opcodes 0 and 1 cast the argument to CaltaliaError; 2, 3 and any other value cast it to
        // Exception for the cd1 helpers.
        switch (opcode) {
            case 0:
                return Caltalia.a(callback,  (CaltaliaError) obj);
            case 1:
                return Caltalia.c(callback, (CaltaliaError) obj);
            case 2:
                return yads.cd1.a(callback, (Exception) obj);
            case 3:
                return yads.cd1.b(callback, (Exception) obj);
            default:
                return yads.cd1.c(callback, (Exception) obj);
        }
    }
}
