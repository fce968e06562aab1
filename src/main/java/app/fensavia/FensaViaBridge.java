package app.fensavia;

import java.io.FileDescriptor;

/**
 * Every handle and param is a plain long and every input a byte array, so argument position is the
 * only thing separating them.
 */
public interface FensaViaBridge {

    public byte[] readBytes(long handle, byte[] data);

    public byte[] writeBytes(long handle, byte[] data);

    public byte[] readAt(long handle, byte[] data);

    public int transform(long handle, byte[] env, byte[] keyRef, byte[] destRef);

    public byte[] processBlock(long handle, long param, byte[] data, byte[] data2);

    public byte[] digest(byte[] data);

    public byte[] hmac(byte[] data, byte[] keyRef, byte[] dataRef);

    public byte[] sign(byte[] keyRef, byte[] dataRef, byte[] alg);

    public byte[] verify(byte[] keyRef, byte[] dataRef, byte[] sigRef);

    /**
     * Six byte arrays in one call; swapping any two still compiles.
     */
    public byte[] deriveKey(byte[] certRef, byte[] keyRef, byte[] data, byte[] filter, byte[] opts, byte[] config);

    public byte[] signWithDescriptor(byte[] data, byte[] data2, FileDescriptor descriptor);

    public byte[] combine(byte[] inputRef, byte[] outputRef);

    public byte[] copyRange(long param, long offset);

    public byte[] readRange(long param, long offset);

    public byte[] slice(long param, long len);

    public byte[] encryptBlock(long handle, long param, byte[] data, byte[] data2);

    public byte[] decryptBlock(long handle, long param, byte[] data, byte[] data2);

    public long parseHandle(byte[] data);

    public long createHandle(byte[] names);

    public long openHandle(byte[] paths);
}
