/*
 * Declares byte-array cryptographic operations in variants named 2001, 2012_256 and 2012_512. The
 * three paramset methods are the only members that map an object identifier to a long. Key
 * generation, public-key derivation, signing and verifying take a long paramsetHandle, and some of
 * them also take an rndContext. The PKCS7, certificate and request methods take no long handles.
 */
package app.fensavia;

import java.io.FileDescriptor;

public interface FensaViaBridge {

    public byte[] generatePublicKey2001(long paramsetHandle, byte[] privateKey);

    public byte[] generatePublicKey2012_256(long paramsetHandle, byte[] privateKey);

    public byte[] generatePublicKey2012_512(long paramsetHandle, byte[] privateKey);

    /**
     * The only member that returns an int; every other member returns a byte array or a long
     * handle.
     */
    public int verify2012_256(long paramsetHandle, byte[] publicKey, byte[] digest, byte[] signature);

    public byte[] sign2001(long rndContext, long paramsetHandle, byte[] privateKey, byte[] digest);

    public byte[] certificatePublicKey(byte[] certificate);

    public byte[] decryptPkcs7(byte[] encryptedData, byte[] privateKey, byte[] certificate);

    public byte[] signPkcs7(byte[] certificate, byte[] privateKey, byte[] data);

    public byte[] signHashPkcs7(byte[] certificate, byte[] privateKey, byte[] hash);

    public byte[] generateRequest(byte[] algorithm, byte[] paramset, byte[] privateKey, byte[] subject, byte[] config, byte[] format);

    /**
     * Reads the content through a FileDescriptor instead of a byte array, unlike signPkcs7 and
     * signHashPkcs7.
     */
    public byte[] signFilePkcs7(byte[] certificate, byte[] privateKey, FileDescriptor descriptor);

    public byte[] encryptPkcs7(byte[] data, byte[] certificate);

    public byte[] generatePrivateKey2001(long rndContext, long paramsetHandle);

    public byte[] generatePrivateKey2012_256(long rndContext, long paramsetHandle);

    public byte[] generatePrivateKey2012_512(long rndContext, long paramsetHandle);

    public byte[] sign2012_256(long rndContext, long paramsetHandle, byte[] privateKey, byte[] digest);

    public byte[] sign2012_512(long rndContext, long paramsetHandle, byte[] privateKey, byte[] digest);

    public long paramset2001(byte[] oid);

    public long paramset2012_512(byte[] oid);

    public long paramset2012_256(byte[] oid);
}
