/*
 * A key whose byte length must equal the size declared in its parameters; getParams returns those
 * parameters.
 */
package unnamed;

public final class SizedKeyHandle extends CryptoKey {
    public final SizedKeyParams keyFormat;
    public final KeyBytesHolder keyData;

    public SizedKeyHandle(SizedKeyParams keyFormat, KeyBytesHolder keyData) {
        this.keyFormat = keyFormat;
        this.keyData = keyData;
    }

    public static SizedKeyHandle create(SizedKeyParams keyFormat, KeyBytesHolder keyData) {
        // For example, keySize 32 with a 16-byte array fails the check; ErrorHelper.fail is then
        // called, and null is returned if that call returns.
        if (keyFormat.keySize == ((ByteArrayWrapper) keyData.bytes).array.length) return new SizedKeyHandle(keyFormat, keyData);
        ErrorHelper.fail("Key size mismatch");
        return null;
    }

    @Override
    public final KeyParams getParams() {
        return this.keyFormat;
    }
}
