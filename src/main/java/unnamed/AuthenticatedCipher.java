/*
 * Encrypts and decrypts bytes bound to associated data; only encryption declares
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface AuthenticatedCipher {
    byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(final byte[] ciphertext, final byte[] associatedData);
}
