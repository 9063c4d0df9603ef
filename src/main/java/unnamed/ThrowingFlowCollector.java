package unnamed;

public final class ThrowingFlowCollector implements ValueCollector {
    public final Throwable error;

    public ThrowingFlowCollector(Throwable error) {
        this.error = error;
    }

    @Override
    public final Object emit(Object ignoredValue, ResumeHandle unused) {
        try {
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
