/*
 * Exposes three GOST hash algorithms from LcCrypto through the NativeBufferOps methods, each
 * pairing an init that returns a native context handle with update and final calls. The handle
 * from one algorithm's init must go only to that algorithm's update and final: allocate, readFrom
 * and copyOut use GOST R 34.11-94; nativeCreate, writeTo and getEncoded use 2012 256-bit;
 * createBuffer, write and readAll use 2012 512-bit.
 */
package app.crypto

import app.fensavia.NativeBufferOps

import ru.lissi.lccrypto.LcCrypto

import timber.log.Timber

// Bundles GOST hash bindings.
class GostHashBridge(@JvmField val kind: Int) : NativeBufferOps {

    override fun nativeCreate(): Long {
        val vctx = LcCrypto.gost3411_2012_256_init()
        Timber.d("[CRYPTO] gost3411_2012_256_init: $vctx")
        return vctx
    }

    override fun copyOut(vctx: Long): ByteArray? {
        // Logs only the digest length, or null, never the digest bytes.
        val result: ByteArray? = LcCrypto.gost3411_94_final(vctx)
        Timber.d("[CRYPTO] gost3411_94_final(vctx=$vctx): ${result?.size}")
        return result
    }

    override fun createBuffer(): Long {
        val vctx = LcCrypto.gost3411_2012_512_init()
        Timber.d("[CRYPTO] gost3411_2012_512_init: $vctx")
        return vctx
    }

    override fun readFrom(source: Long, destination: ByteArray?): Int {
        // Here source is the context handle and destination is the data being hashed.
        val result = LcCrypto.gost3411_94_update(source, destination)
        Timber.d("[CRYPTO] gost3411_94_update(vctx=$source): $result")
        return result
    }

    override fun writeTo(vctx: Long, value: ByteArray?): Int {
        // Returns the native status code unchanged.
        val result = LcCrypto.gost3411_2012_256_update(vctx, value)
        Timber.d("[CRYPTO] gost3411_2012_256_update(vctx=$vctx): $result")
        return result
    }

    override fun write(vctx: Long, value: ByteArray?): Int {
        val result = LcCrypto.gost3411_2012_512_update(vctx, value)
        Timber.d("[CRYPTO] gost3411_2012_512_update(vctx=$vctx): $result")
        return result
    }

    override fun getEncoded(vctx: Long): ByteArray? {
        val result: ByteArray? = LcCrypto.gost3411_2012_256_final(vctx)
        Timber.d("[CRYPTO] gost3411_2012_256_final: ${result?.size}")
        return result
    }

    override fun allocate(): Long {
        val vctx = LcCrypto.gost3411_94_init()
        Timber.d("[CRYPTO] gost3411_94_init: $vctx")
        return vctx
    }

    override fun readAll(vctx: Long): ByteArray? {
        val result: ByteArray? = LcCrypto.gost3411_2012_512_final(vctx)
        Timber.d("[CRYPTO] gost3411_2012_512_final(vctx=$vctx): ${result?.size}")
        return result
    }
}
