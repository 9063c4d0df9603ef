package unnamed;

public final class EmptyContinuation implements CoroutineCallback {
    public final byte state;

    public static final EmptyContinuation COMPLETED = new EmptyContinuation((byte) 0);
    public static final EmptyContinuation ACTIVE = new EmptyContinuation((byte) 1);
    
    // state = 0 -> COMPLETED
    // state = 1 -> ACTIVE

    public EmptyContinuation(byte state) {
        this.state = state;
    }

    private void discard(Object result) {}

    @Override
    public final CallbackContext getContext() {
        switch (state) {
            case 0:
                throw new IllegalStateException(toString());
            default: // case 1:
                return EmptyCallbackContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (state) {
            case 0:
                throw new IllegalStateException(toString());
            default: // case 1:
        }
    }

    @Override
    public String toString() {
        switch (state) {
            case 0:
                return "This continuation is already complete";
            default: // case 1:
                return super.toString();
        }
    }
}
