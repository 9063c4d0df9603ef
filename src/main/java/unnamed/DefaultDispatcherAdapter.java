/*
 * Declares a final DispatcherBase subclass that adds nothing to its parent.
 */
package unnamed;

public final class DefaultDispatcherAdapter extends DispatcherBase {
}
