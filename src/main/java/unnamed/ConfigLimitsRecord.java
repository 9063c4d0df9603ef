/*
 * Registers a shared default record with the base class and answers its numbered requests through
 * dispatch.
 */
package unnamed;

public final class ConfigLimitsRecord extends ProtoMessageBase
{
    private static final ConfigLimitsRecord DEFAULT_INSTANCE;

    static
    {
        DEFAULT_INSTANCE = new ConfigLimitsRecord();
        ProtoMessageBase.registerDefault(ConfigLimitsRecord.class, DEFAULT_INSTANCE);
    }

    private ConfigMessage config;
    private int bitField;
    private LimitsMessage limits;

    @Override
    public final Object dispatch(int action)
    {
        // Action 1 gives byte 1, 3 a SchemaInfo, 4 a new empty record, 5 a RecordBuilder and 6 the
        // default instance; any other action, such as 2, throws a NullPointerException.
        int i2 = action - 1;
        if(i2 == 0) return (byte) 1;
        if(i2 != 2)
        {
            if(i2 != 3)
            {
                if (i2 != 4)
                {
                    if(i2 != 5)
                        throw null;
                    return DEFAULT_INSTANCE;
                } else return new RecordBuilder(DEFAULT_INSTANCE);
            } else return new ConfigLimitsRecord();
        }
        else
        {
            Object[] objects = { "", "", "" };
            return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
    }
}
