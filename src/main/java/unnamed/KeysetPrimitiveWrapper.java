/*
 * Turns key bytes into a primitive of a fixed class: it wraps them with the stored type URL and
 * prefix kind, parses them with the current registered key parser, then asks the current primitive
 * registry for that class.
 */
package unnamed;

import java.security.GeneralSecurityException;

public class KeysetPrimitiveWrapper {
    public final String keyTypeUrl;
    public final Class primitiveClass;
    public final byte outputPrefix;

    public KeysetPrimitiveWrapper(int outputPrefixType, Class clazz, String keyTypeUrl) {
        this.keyTypeUrl = keyTypeUrl;
        this.primitiveClass = clazz;
        // The int is narrowed to a byte, so only its low eight bits are kept.
        this.outputPrefix = (byte) outputPrefixType;
    }

    public final Object getPrimitive(KeyBytes keyHandle) throws GeneralSecurityException {
        PrefixKind prefix = ProtoEnums.toPrefixKind(this.outputPrefix);
        MaterialKind materialKind = ProtoEnums.toMaterialKind(5);
        RequestContext requestContext =
                RequestContext.create(this.keyTypeUrl, keyHandle, prefix, materialKind, null);
        CryptoKey key = ((KeyParser) KeyParserRegistry.INSTANCE.current.get()).parseKey(requestContext);
        return ((PrimitiveRegistry) PrimitiveRegistryHolder.INSTANCE.current.get()).getPrimitive(key,
                this.primitiveClass);
    }
}
