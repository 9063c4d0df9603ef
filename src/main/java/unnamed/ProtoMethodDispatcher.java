/*
 * A message type whose handleMethod answers numbered requests. Depending on the number, it returns
 * the byte 1, schema info, a new instance, a builder or the shared default instance. The static
 * block creates and registers that default instance.
 */
package unnamed;

public final class ProtoMethodDispatcher extends BaseMessage {
    private static final ProtoMethodDispatcher DEFAULT_INSTANCE;

    @Override
    public final Object handleMethod(int method) {
        // The number is shifted by one: 1 gives the byte, 3 schema, 4 a new instance, 5 a builder,
        // 6 the default. Any other number reaches throw null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new SchemaInfo(DEFAULT_INSTANCE, "", null);
            }
            case 3: {
                return new ProtoMethodDispatcher();
            }
            case 4: {
                return new ProtoMethodDispatcherBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }

    static {
        (DEFAULT_INSTANCE = new ProtoMethodDispatcher()).setDefaultInstance(ProtoMethodDispatcher.class, DEFAULT_INSTANCE);
    }
}
