/*
 * Builds a CryptoPrimitive from key parameters and may fail with GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory
{
    CryptoPrimitive createPrimitive(KeyParameters keyFormat) throws GeneralSecurityException;
}
