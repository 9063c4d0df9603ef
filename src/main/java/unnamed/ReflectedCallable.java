/*
 * A property reference that returns itself as its reflected element, so call is forwarded to the
 * reflected object's own call.
 */
package unnamed;

public final class ReflectedCallable extends BasePropertyReference implements ReadableProperty {
    public ReflectedCallable(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final void call() {
        ((ReflectedCallable)((ReadableProperty)this.getReflected())).call();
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
