/*
 * A property reference that returns itself as its reflected element, so call has nothing to be
 * forwarded to and fails.
 */
package unnamed;

public final class ReflectedCallable extends BasePropertyReference implements ReadableProperty {
    public ReflectedCallable(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final void call() {
        // The reflected element is this reference itself: there is nothing to forward to.
        throw new UnsupportedOperationException("No reflected callable for " + this);
    }

    @Override
    public CallableElement computeReflected() {
        return this;
    }

    @Override
    public Object invoke(Object receiver) {
        this.call();
        throw null;
    }

    @Override
    public Object get(Object receiver) {
        throw null;
    }
}
