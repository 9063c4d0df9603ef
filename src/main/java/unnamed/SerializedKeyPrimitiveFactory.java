/*
 * Turns a SerializedKey into a primitive object, throwing GeneralSecurityException on failure.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface SerializedKeyPrimitiveFactory {
    Object createPrimitive(SerializedKey keyData) throws GeneralSecurityException;
}
