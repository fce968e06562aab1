/*
 * Three no-argument members return a long handle; the others take one as dest, either with a byte
 * array and returning an int, or alone and returning bytes.
 */
package app.fensavia;

public interface NativeBufferOps {

    public long allocate();

    public int write(long dest, byte[] data);

    public int readFrom(long dest, byte[] data);

    public int writeTo(long dest, byte[] data);

    public byte[] getEncoded(long dest);

    public byte[] readAll(long dest);

    public byte[] copyOut(long dest);

    public long nativeCreate();

    public long createBuffer();
}
