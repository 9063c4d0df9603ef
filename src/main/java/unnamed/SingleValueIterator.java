/*
 * Yields exactly one value, then reports exhaustion. The consumed flag flips on the first next(),
 * so hasNext() is false afterwards, even when the value is null.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingleValueIterator implements Iterator {
    public final Object value;
    public boolean consumed;

    public SingleValueIterator(Object value) {
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (!consumed) {
            consumed = true;
            return this.value;
        }
        // Any call to next() after the first goes here, and no value is returned again.
        throw new NoSuchElementException();
    }
}
