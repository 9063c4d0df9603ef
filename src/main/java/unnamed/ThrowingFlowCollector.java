/*
 * A flow collector that throws its stored error on any emit instead of collecting.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrowingFlowCollector implements FlowCollector<Object> {
    public final Throwable error;

    public ThrowingFlowCollector(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object emit(Object ignoredValue, Continuation<? super Unit> unused) {
        try {
            // Throwing and catching lets sneakyThrow rethrow any Throwable, checked ones included,
            // without a throws clause; a null error becomes a NullPointerException.
            throw this.error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
