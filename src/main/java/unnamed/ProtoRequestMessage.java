/*
 * A lite message holding a request type code, a repeated list and a value that is either a
 * FirstPayload or a SecondPayload, tracked by valueCase_. Setters write fields directly.
 * newBuilder and parseFrom work from the shared DEFAULT_INSTANCE, which the static block
 * registers. dynamicMethod supplies schema info, new instances and builders by method index.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ProtoRequestMessage extends LiteMessage {
    public final RequestType getType() {
        RequestType type = RequestType.forNumber(typeCode_);
        // Unknown type codes map to UNSUPPORTED, so getType never returns null.
        return type == null ? RequestType.UNSUPPORTED : type;
    }

    public final List getList() {
        return list_;
    }

    public final void setFirst(FirstPayload value) {
        Objects.requireNonNull(value);
        // Setting one payload replaces the other. The getters check valueCase_ to tell which one
        // is held.
        valueCase_ = 1;
        this.value_ = value;
    }

    public final void setSecond(SecondPayload value) {
        Objects.requireNonNull(value);
        valueCase_ = 2;
        this.value_ = value;
    }

    public final void setType(RequestType value) {
        typeCode_ = value.number;
        // Bit 0 records that a type has been set.
        bitField0_ |= 1;
    }

    public final void addAll(ProtoList values) {
        ProtoList list = this.list_;
        // An immutable list, such as the initial EMPTY, is copied into a mutable one with doubled
        // capacity before adding. Example: size 3 gives capacity 6.
        if (!((AbstractProtoList) list).mutable) {
            int size = list.size();
            list = ((ProtoArrayList) list).copyWithCapacity(size + size);
            this.list_ = list;
        }

        MessageCollections.addAll(values, list);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // Indexes other than 2, 3 and 4 return null.
        switch (StringFormatter.toMethodIndex(method)) {
            case 2:
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", FirstPayload.class, SecondPayload.class, "", ProtoVerifiers.typeVerifier, ""});
            case 3:
                return new ProtoRequestMessage();
            case 4:
                return new ProtoRequestMessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public static ProtoRequestMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoRequestMessageBuilder newBuilder() {
        return (ProtoRequestMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoRequestMessage parseFrom(ProtoBytes protobuf) {
        LiteMessage message = LiteMessage.parseMessage(DEFAULT_INSTANCE, protobuf, ExtensionTable.EMPTY);
        // Each parse result goes through ensureInitialized before the cast and return.
        LiteMessage.ensureInitialized(message);
        return (ProtoRequestMessage) message;
    }

    public static ProtoRequestMessage parseFrom(byte[] protobuf, ExtensionTable registry) throws InvalidProtoException {
        LiteMessage message = LiteMessage.parseBytes(DEFAULT_INSTANCE, protobuf, protobuf.length, registry);
        LiteMessage.ensureInitialized(message);
        return (ProtoRequestMessage) message;
    }

    public final FirstPayload getFirst() {
        // When the other case or neither is set, the payload's default instance is returned, never
        // null.
        return this.valueCase_ == 1 ? ((FirstPayload) this.value_) : FirstPayload.getDefaultInstance();
    }

    public final SecondPayload getSecond() {
        return this.valueCase_ == 2 ? ((SecondPayload) this.value_) : SecondPayload.getDefaultInstance();
    }

    /**
     * Declared before the static block, so static initializers run in textual order and
     * registerDefault receives a non-null instance.
     */
    private static final ProtoRequestMessage DEFAULT_INSTANCE = new ProtoRequestMessage();
    private int bitField0_;
    private ProtoList list_ = ProtoArrayList.EMPTY;
    private int typeCode_;
    /**
     * 0 means neither payload has been set.
     */
    private int valueCase_ = 0;
    private Object value_;

    static {
        LiteMessage.registerDefault(ProtoRequestMessage.class, DEFAULT_INSTANCE);
    }
}
