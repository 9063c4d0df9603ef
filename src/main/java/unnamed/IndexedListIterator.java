/*
 * Read-only ListIterator that moves a cursor between 0 and the list size taken at construction.
 * next and previous read through the list's get, and every mutating operation throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator implements ListIterator {
    public final List list;
    /**
     * Captured once, so later changes to the list's length are not seen by hasNext.
     */
    public final int size;
    public int cursor;
    
    public IndexedListIterator(List list, int startIndex) {
        int size = list.size();
        // A startIndex equal to size is allowed and puts the cursor after the last element, so
        // hasNext is false at once.
        if (startIndex < 0 || startIndex > size) throw new IndexOutOfBoundsException("index: " + startIndex + ", size: " + size);
        this.size = size;
        cursor = startIndex;
        this.list = list;
    }

    public final Object getElement(int index) {
        return list.get(index);
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at cursor and then advances. With cursor 2, it returns index 2 and
        // leaves cursor at 3.
        return getElement(cursor++);
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }


    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Moves back first and then reads. After next() returned index 2, previous() returns index
        // 2 again.
        return getElement(--cursor);
    }

    @Override
    public final int previousIndex() {
        // This is -1 at the start of the list.
        return cursor - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
