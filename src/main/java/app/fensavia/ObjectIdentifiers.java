/*
 * Holds fixed identifier encodings as shared constant byte arrays; the class is abstract, has only
 * static fields and is not instantiated directly.
 */
package app.fensavia;

// DER-encoded object identifiers (tag 6, length, value bytes)
public abstract class ObjectIdentifiers {

    /**
     * Each array's second byte equals the number of bytes that follow it, here 6, so every array
     * is a complete encoding and not a bare value.
     */
    public static final byte[] ALGORITHM_2001 = {(byte) 6, (byte) 6, (byte) 42, (byte) -123, (byte) 3, (byte) 2, (byte) 2, (byte) 19};
    public static final byte[] ALGORITHM_2012_256 = {(byte) 6, (byte) 8, (byte) 42, (byte) -123, (byte) 3, (byte) 7, (byte) 1, (byte) 1, (byte) 1, (byte) 1};
    public static final byte[] ALGORITHM_2012_512 = {(byte) 6, (byte) 8, (byte) 42, (byte) -123, (byte) 3, (byte) 7, (byte) 1, (byte) 1, (byte) 1, (byte) 2};
    public static final byte[] PARAMSET_256 = {(byte) 6, (byte) 7, (byte) 42, (byte) -123, (byte) 3, (byte) 2, (byte) 2, (byte) 35, (byte) 1};
    public static final byte[] PARAMSET_512 = {(byte) 6, (byte) 9, (byte) 42, (byte) -123, (byte) 3, (byte) 7, (byte) 1, (byte) 2, (byte) 1, (byte) 2, (byte) 1};
    public static final byte[] CIPHER_PARAMS = {(byte) 6, (byte) 9, (byte) 42, (byte) -123, (byte) 3, (byte) 7, (byte) 1, (byte) 2, (byte) 5, (byte) 1, (byte) 1};
}
