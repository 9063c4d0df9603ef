/*
 * Serializes ULong as an inline long under the descriptor named kotlin.ULong. deserialize reads a
 * long through an inline decoder and wraps it; serialize unwraps data and writes it the same way,
 * so the 64 bits pass through unchanged.
 */
package unnamed;

public final class ULongSerializer implements KSerializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR =
        InlineDescriptors.create(LongSerializer.INSTANCE, "kotlin.ULong");

    @Override
    public final Object deserialize(Decoder decoder) {
        long value = decoder.decodeInline(DESCRIPTOR).decodeLong();
        return new ULong(value);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        long data = ((ULong) value).data;
        encoder.encodeInline(DESCRIPTOR).encodeLong(data);
    }
}
