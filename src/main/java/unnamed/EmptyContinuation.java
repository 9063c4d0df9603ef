/*
 * Provides two shared Kotlin continuations. COMPLETED throws IllegalStateException on any context
 * or resume request. ACTIVE reports the empty coroutine context and ignores resumed results.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {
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
    public final CoroutineContext getContext() {
        switch (state) {
            case 0:
                // The exception message comes from toString, so it reads that the continuation is
                // already complete.
                throw new IllegalStateException(toString());
            default: // case 1:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (state) {
            case 0:
                throw new IllegalStateException(toString());
            // Any state other than 0 acts as ACTIVE, and the result is dropped without error.
            default: // case 1:
        }
    }

    @Override
    public String toString() {
        switch (state) {
            case 0:
                return "This continuation is already complete";
            default: // case 1:
                // Falls back to Object's default class-name-and-hash text.
                return super.toString();
        }
    }
}
