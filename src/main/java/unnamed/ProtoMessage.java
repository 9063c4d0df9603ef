/*
 * Message class with two private int fields. A shared default instance is created in the static
 * block and passed to r27.k during class loading.
 */
package unnamed;

public final class ProtoMessage extends r27 {
    private int zzd;
    private int zze;

    private static final ProtoMessage zzb;
    static {
        ProtoMessage protoMessage = new ProtoMessage();
        zzb = protoMessage;
        r27.k(ProtoMessage.class, protoMessage);
    }

    @Override
    public final Object f(int methodToInvoke) {
        Object result;
        // methodToInvoke is shifted down by one. An argument of 1 returns byte 1, 3 gives schema
        // info, 4 a new instance, 5 a builder and 6 the default instance. Any other value reaches
        // throw null, which raises NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", FieldVerifiers.DEFAULT};
                result = new SchemaInfo(zzb, "", objects);
                break;
            case 3:
                return new ProtoMessage();
            case 4:
                result = new MessageBuilder(zzb);
                break;
            case 5:
                result = zzb;
                break;
            default:
                throw null;
        }
        return result;
    }
}
