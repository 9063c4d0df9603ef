/*
 * Producer whose kind byte decides what invoke builds. Kind 0 creates a DefaultDispatcherAdapter,
 * adds it to the owner's registry entries and returns it. Any other kind returns a LazyValue
 * wrapping a DeferredCall on the owner.
 */
package unnamed;

public final class ProviderFactory implements Producer {
    public final byte kind; // 0, 1
    public final DependencyScope owner;

    public ProviderFactory(DependencyScope owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Object object;
        switch (kind) {
            case 0:
                DependencyScope scope = owner;
                DefaultDispatcherAdapter defaultDispatcherAdapter = new DefaultDispatcherAdapter();
                // Each kind-0 invoke adds a new adapter to the entries, so repeated calls add
                // repeated entries.
                scope.getContainer().getRegistry().entries.add(defaultDispatcherAdapter);
                object = defaultDispatcherAdapter;
                break;
            default: // case 1:
                object = new LazyValue(new DeferredCall(owner, (byte) 8));
                break;
        }
        return object;
    }
}
