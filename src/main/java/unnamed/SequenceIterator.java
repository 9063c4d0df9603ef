/*
 * Walks one of three sources chosen by type: an IndexedSequence through count and elementAt, or a
 * CompactArrayMap or SmallArrayMap through their items array and count. For the sequence, position
 * is the next index to return. For the maps, position is the last index returned, starting at -1,
 * and next pre-increments it. Each map item goes through ValueChecks.check before it is returned.
 * Reading past the end reports an out-of-bounds or no-such-element failure and returns null if
 * that call returns.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;

public final class SequenceIterator implements Iterator
{
    // 0: indexed sequence, 1: CompactArrayMap, any other value: SmallArrayMap
    public final byte type;
    public final Object source;
    /**
     * Starts at 0 for a sequence and at -1 for a map, which is why hasNext compares differently
     * per mode.
     */
    public int position;

    public SequenceIterator(IndexedSequence source)
    {
        this.type = 0;
        this.source = source;
        this.position = 0;
    }

    /**
     * Map sources take their mode from the type byte, so 1 selects CompactArrayMap and any other
     * value selects SmallArrayMap.
     */
    public SequenceIterator(AbstractMap source, byte type)
    {
        this.type = type;
        this.source = source;
        this.position = -1;
    }

    @Override
    public final boolean hasNext()
    {
        return switch(type)
        {
            case 0 -> this.position < ((IndexedSequence) this.source).count();
            // The +1 looks at the slot after the last one returned; with count 3, iteration stops
            // once position reaches 2.
            case 1 -> this.position + 1 < ((CompactArrayMap) this.source).count;
            default -> this.position + 1 < ((SmallArrayMap) this.source).count;
        };
    }

    @Override
    public final Object next()
    {
        switch(type)
        {
            case 0 -> {
                IndexedSequence sequence = (IndexedSequence) this.source;
                int index = this.position;
                if(index < sequence.count()) {
                    this.position = index + 1;
                    return sequence.elementAt(index);
                }
                // The builder's capacity is the index's digit count plus 21, the length of the
                // message prefix.
                int length = String.valueOf(index).length();
                BoundsErrors.outOfBounds(
                    StringConcat.withInt(index, "Out of bounds index: ", new StringBuilder(length + 21)));
                return null;
            }
            case 1 -> {
                CompactArrayMap keys = (CompactArrayMap) this.source;
                if(hasNext()) {
                    int index = ++this.position;
                    ValueChecks.check(keys.items[index]);
                    return keys.items[index];
                }
                else {
                    Failures.noSuchElement();
                }
                return null;
            }
            default -> {
                SmallArrayMap keys = (SmallArrayMap) this.source;
                if(hasNext()) {
                    int index = ++this.position;
                    ValueChecks.check(keys.items[index]);
                    return keys.items[index];
                }
                else {
                    Failures.noSuchElement();
                }
                return null;
            }
        }
    }
}
