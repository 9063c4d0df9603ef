/*
 * Holds a lite message with seven fields and a shared default instance. Static setters write one
 * field and mark it present in the zzd bit mask. dynamicMethod answers the runtime's numbered
 * requests for message info, new instances, builders and the default.
 */
package unnamed;

public final class AdConfigMessage extends LiteMessage {

    /**
     * Set once by the static block and registered with LiteMessage; newBuilder and dynamicMethod
     * both rely on it.
     */
    private static final AdConfigMessage zzb;
    /**
     * Presence bits: 0x1 for zze, 0x4 for zzg, 0x8 for zzh, 0x10 for zzi, 0x20 for zzj.
     */
    private int zzd;
    private int zze;
    private String zzg;
    private int zzf;
    private String zzh;
    private String zzi;
    private String zzj;

    public static AdConfigBuilder newBuilder() {
        return (AdConfigBuilder) zzb.newBuilderInstance();
    }

    public static void setHost(final AdConfigMessage defaultInstance, final String host) {
        defaultInstance.zzd |= 0x4;
        defaultInstance.zzg = host;
    }

    public static void setRegion(final AdConfigMessage defaultInstance, final String region) {
        // getClass() makes a null region throw NullPointerException before any bit is set.
        region.getClass();
        defaultInstance.zzd |= 0x10;
        defaultInstance.zzi = region;
    }

    public static void setZone(final AdConfigMessage defaultInstance, final String zone) {
        zone.getClass();
        defaultInstance.zzd |= 0x20;
        defaultInstance.zzj = zone;
    }

    public static void clearPath(final AdConfigMessage defaultInstance) {
        defaultInstance.zzd |= 0x8;
        defaultInstance.zzh = "";
    }

    public static void clearMode(final AdConfigMessage defaultInstance) {
        defaultInstance.zzd |= 0x1;
        // Stores 24 and marks bit 0x1, so the field counts as set after this call.
        defaultInstance.zze = 24;
    }

    static {
        LiteMessage.registerDefault(AdConfigMessage.class, zzb = new AdConfigMessage());
    }

    public AdConfigMessage() {
        this.zzg = "";
        this.zzh = "";
        this.zzi = "";
        this.zzj = "";
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Requests are numbered from 1: 1 gives byte 1, 3 the MessageInfo, 4 a new message, 5 a
        // builder over the default, 6 the default; 2 and any other value end in
        // NullPointerException.
        switch (n - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                final Object[] array = {"", "", "", "", "", "", ""};
                final AdConfigMessage defaultInstance = AdConfigMessage.zzb;
                return new MessageInfo(defaultInstance, "", array);
            }
            case 3: {
                return new AdConfigMessage();
            }
            case 4: {
                return new AdConfigBuilder(AdConfigMessage.zzb);
            }
            case 5: {
                return AdConfigMessage.zzb;
            }
            default: {
                throw null;
            }
        }
    }
}
