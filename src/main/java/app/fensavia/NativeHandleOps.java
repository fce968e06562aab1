/*
 * parse maps bytes to a long handle; getSize and slice take long handles.
 */
package app.fensavia;

public interface NativeHandleOps {

    public long parse(byte[] data);

    public int getSize(long dest);

    public byte[] slice(long src, long dest);
}
