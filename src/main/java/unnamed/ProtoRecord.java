/*
 * Message type holding two strings and a list, registered at class load under its shared default
 * instance; the runtime calls dispatch with an operation code to obtain schema, instances or
 * builders.
 */
package unnamed;

public final class ProtoRecord extends LiteMessage {
    private static final ProtoRecord defaultInstance = new ProtoRecord();
    private int bitField0_;
    private String label_ = "";
    private LiteList items_ = ArrayLiteList.EMPTY;
    private LiteList itemsView_ = items_;
    private String summary_ = "";

    static {
        LiteMessage.registerDefault(ProtoRecord.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int method, LiteMessage message) {
        // Ordinal 2 yields schema info, 3 a new empty record and 4 a builder from the default
        // instance; any other ordinal returns null.
        int ordinal = StringFormatter.toOrdinal(method);
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    return null;
                }
                return new LiteBuilder(ProtoRecord.defaultInstance);
            }
            return new ProtoRecord();
        }
        Object[] fieldInfo = {"", "", "", "", ""};
        ProtoRecord defaultInstance = ProtoRecord.defaultInstance;
        return new MessageSchemaInfo(defaultInstance, "", fieldInfo);
    }
}
