package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends IteratorBase implements ListIterator {
    public final ReadOnlyList list;
    public final int size;
    public int cursor;
    
    public IndexedListIterator(ReadOnlyList list, int startIndex) {
        super((byte) 0);
        int size = list.size();
        Checks.checkPositionIndex(startIndex, size);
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
            IteratorErrors.noSuchElement();
            return null;
        }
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
            IteratorErrors.noSuchElement();
            return null;
        }
        return getElement(--cursor);
    }

    @Override
    public final int previousIndex() {
        return cursor - 1;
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
