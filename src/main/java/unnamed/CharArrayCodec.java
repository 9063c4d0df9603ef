/*
 * Serializes char arrays element by element. Writing sends each index in turn to the writer;
 * reading appends one char at a time to a growable CharBuilder. A single INSTANCE is built with
 * the EMPTY settings.
 */
package unnamed;

public final class CharArrayCodec extends BaseCodec
{
    public static final CharArrayCodec INSTANCE;
    
    public CharArrayCodec(final CodecSettings codecSettings) {
        super(codecSettings);
    }
    
    @Override
    public final void writeTo(final Writer writer, final Object o, final int n) {
        final char[] array = (char[])o;
        writer.getClass();
        // getClass serves as a null check on the writer and the array.
        array.getClass();
        int i = 0;
        // Only the first `n` chars are written; an `n` larger than the array throws
        // ArrayIndexOutOfBoundsException.
        while (i < n) {
            writer.writeChar(this.type, i, array[i]);
            ++i;
        }
    }
    
    @Override
    public final Object toBuilder(final Object o) {
        final char[] array = (char[])o;
        array.getClass();
        final CharBuilder charBuilder = new CharBuilder();
        // The builder takes the given array as its backing store, with its length set to the
        // array's full size, so reads append after existing content; ensureCapacity(10) is called
        // before returning.
        charBuilder.chars = array;
        charBuilder.length = array.length;
        charBuilder.ensureCapacity(10);
        return charBuilder;
    }
    
    @Override
    public final Object empty() {
        return new char[0];
    }
    
    @Override
    public final void readElement(final Reader reader, final int n, final Object o) {
        final CharBuilder charBuilder = (CharBuilder)o;
        charBuilder.getClass();
        final char value = reader.readChar(this.type, n);
        // Writability is checked before the store. The post-increment writes at the old length, so
        // length 3 stores at index 3 and becomes 4.
        Preconditions.checkWritable(charBuilder);
        final char[] chars = charBuilder.chars;
        final int length = charBuilder.length++;
        chars[length] = value;
    }
    
    @Override
    public final int size(final Object o) {
        final char[] array = (char[])o;
        array.getClass();
        return array.length;
    }
    
    static {
        INSTANCE = new CharArrayCodec(Pools.EMPTY);
    }
}
