/*
 * Computes the encoded size of a key/value entry in protobuf wire form. The constructor packs the
 * key type, value type and defaults into a descriptor. computeFieldSize then reads the key type
 * from its first slot and the value type from its second. Each side is sized the same way: tag
 * bytes, doubled for a group, plus the payload size chosen by the type's ordinal. Fixed-width,
 * varint, zigzag and length-prefixed encodings each have their own branches.
 */
package unnamed;

public final class FieldSizer
{
    public final ValueTuple descriptor;

    /**
     * computeFieldSize expects keyType and valueType back in the descriptor's first and second
     * slots.
     */
    public FieldSizer(WireFieldType keyType, WireFieldType valueType, EntryDefaults desc)
    {
        this.descriptor = new ValueTuple(keyType, valueType, desc, (byte) 9);
    }

    // size of a key (field 1) and value (field 2) pair, each with its tag
    public static int computeFieldSize(ValueTuple descriptor, Object key, Object value)
    {
        int hint = ProtoDefaults.sizeHint;
        WireFieldType keyType = (WireFieldType) descriptor.first;
        int tag = 1;
        int keySize = CodedSizes.tagSize(tag);
        // A group is framed by a start tag and an end tag, so its tag bytes count twice.
        if(keyType == WireFieldType.GROUP) keySize *= 2;

        switch(keyType.ordinal())
        {
            // The getClass() calls add no size; they force the cast and a null check, so a wrong
            // or null key throws before the fixed width of 8, 4 or 1 bytes is added.
            case 0 -> {
                ((Double) key).getClass();
                keySize += 8;
            }
            case 1 -> {
                ((Float) key).getClass();
                keySize += 4;
            }
            case 2 -> {
                // Varint encodings cost the encoded length of the value itself.
                keySize += CodedSizes.varintSize((Long) key);
            }
            case 3 -> {
                keySize += CodedSizes.varintSize((Long) key);
            }
            case 4 -> {
                keySize += CodedSizes.varintSize(((Integer) key).intValue());
            }
            case 5 -> {
                ((Long) key).getClass();
                keySize += 8;
            }
            case 6 -> {
                ((Integer) key).getClass();
                keySize += 4;
            }
            case 7 -> {
                ((Boolean) key).getClass();
                keySize++;
            }
            case 8 -> {
                // A ByteChunk is sized as a length prefix plus its bytes; otherwise the key must
                // be a String.
                if(key instanceof ByteChunk)
                {
                    int length = ((ByteChunk) key).size();
                    keySize += CodedSizes.uint32Size(length) + length;
                }
                else
                    keySize += CodedSizes.stringSize((String) key);
            }
            case 9 -> {
                // The message body is counted with no length prefix here, while the next case
                // prefixes a varint length, so a 300-byte message costs 300 here and 2 + 300
                // there.
                keySize += ((AbstractLiteMessage) ((LiteMessage) key)).serializedSize(null);
            }
            case 10 -> {
                int length = ((AbstractLiteMessage) ((LiteMessage) key)).serializedSize(null);
                keySize += CodedSizes.uint32Size(length) + length;
            }
            case 11 -> {
                // Raw bytes may arrive either as a ByteChunk or as a byte array; both are sized as
                // length prefix plus contents.
                if(key instanceof ByteChunk)
                {
                    int length = ((ByteChunk) key).size();
                    keySize += CodedSizes.uint32Size(length) + length;
                }
                else
                {
                    int length = ((byte[]) key).length;
                    keySize += CodedSizes.uint32Size(length) + length;
                }
            }
            case 12 -> {
                keySize += CodedSizes.uint32Size((Integer) key);
            }
            case 13 -> {
                keySize += CodedSizes.varintSize(((Integer) key).intValue());
            }
            case 14 -> {
                ((Integer) key).getClass();
                keySize += 4;
            }
            case 15 -> {
                ((Long) key).getClass();
                keySize += 8;
            }
            case 16 -> {
                // Zigzag maps signed values to small unsigned ones before sizing: -1 becomes 1, 1
                // becomes 2 and -2 becomes 3, so small negatives stay short.
                int i = (Integer) key;
                keySize += CodedSizes.uint32Size(i >> 31 ^ i << 1);
            }
            case 17 -> {
                long l = (Long) key;
                keySize += CodedSizes.varintSize(l >> 63 ^ l << 1);
            }
            // Only an ordinal beyond 17 lands here; 0 is returned if Failures.unreachable itself
            // returns.
            default -> {
                Failures.unreachable("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
            }
        }

        // The value is sized exactly like the key, only under tag 2.
        WireFieldType valueType = (WireFieldType) descriptor.second;
        tag = 2;
        int valueSize = CodedSizes.tagSize(tag);
        // Since tag is 2 here, this multiplication doubles the tag cost, just as for a group key.
        if(valueType == WireFieldType.GROUP) valueSize *= tag;

        switch(valueType.ordinal())
        {
            case 0 -> {
                ((Double) value).getClass();
                valueSize += 8;
            }
            case 1 -> {
                ((Float) value).getClass();
                valueSize += 4;
            }
            case 2 -> {
                valueSize += CodedSizes.varintSize((Long) value);
            }
            case 3 -> {
                valueSize += CodedSizes.varintSize((Long) value);
            }
            case 4 -> {
                valueSize += CodedSizes.varintSize(((Integer) value).intValue());
            }
            case 5 -> {
                ((Long) value).getClass();
                valueSize += 8;
            }
            case 6 -> {
                ((Integer) value).getClass();
                valueSize += 4;
            }
            case 7 -> {
                ((Boolean) value).getClass();
                valueSize++;
            }
            case 8 -> {
                if(value instanceof ByteChunk)
                {
                    int length = ((ByteChunk) value).size();
                    valueSize += CodedSizes.uint32Size(length) + length;
                }
                else
                    valueSize += CodedSizes.stringSize((String) value);
            }
            case 9 -> {
                valueSize += ((AbstractLiteMessage) ((LiteMessage) value)).serializedSize(null);
            }
            case 10 -> {
                int length = ((AbstractLiteMessage) ((LiteMessage) value)).serializedSize(null);
                valueSize += CodedSizes.uint32Size(length) + length;
            }
            case 11 -> {
                if(value instanceof ByteChunk)
                {
                    int length = ((ByteChunk) value).size();
                    valueSize += CodedSizes.uint32Size(length) + length;
                }
                else
                {
                    int length = ((byte[]) value).length;
                    valueSize += CodedSizes.uint32Size(length) + length;
                }
            }
            case 12 -> {
                valueSize += CodedSizes.uint32Size((Integer) value);
            }
            case 13 -> {
                valueSize += CodedSizes.varintSize(((Integer) value).intValue());
            }
            case 14 -> {
                ((Integer) value).getClass();
                valueSize += 4;
            }
            case 15 -> {
                ((Long) value).getClass();
                valueSize += 8;
            }
            case 16 -> {
                int i = (Integer) value;
                valueSize += CodedSizes.uint32Size(i >> 31 ^ i << 1);
            }
            case 17 -> {
                long l = (Long) value;
                valueSize += CodedSizes.varintSize(l >> 63 ^ l << 1);
            }
            default -> {
                Failures.unreachable("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
            }
        }
        // The entry size is the sum of both sides, including their tags.
        return valueSize += keySize;
    }
}
