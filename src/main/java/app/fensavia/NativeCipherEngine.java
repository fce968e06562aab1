/*
 * initialize, createContext and createSession build a long from two or three byte arrays; the
 * other four members take such a long as context.
 */
package app.fensavia;

public interface NativeCipherEngine {

    public long initialize(byte[] data, byte[] data2);

    public int update(long context, byte[] data);

    public byte[] finish(long context, byte[] data);

    public int getBlockSize(long context);

    public long createContext(byte[] data, byte[] data2, byte[] data3);

    public long createSession(byte[] data, byte[] data2, byte[] data3);

    public byte[] getOutput(long context);
}
