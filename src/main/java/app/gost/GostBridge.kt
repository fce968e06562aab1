/*
 * Exposes GOST 34.10 key generation, signing, verification, PKCS#7 sign/encrypt/decrypt and
 * certificate-request building through the FensaViaBridge interface by forwarding each call to the
 * native LcCrypto binding. The class keeps no per-call state; rndContext and paramsetHandle arrive
 * as Long handles, and the paramset methods here turn an OID byte array into a Long of the same
 * kind that the key, sign and verify methods accept. Most methods capture the native result, write
 * one Timber debug line with the native function name, argument sizes and handle values, and
 * return the result untouched. A static nullable instance slot and a CharSequence helper sit in
 * the companion object.
 */
package app.gost

import me.sign.R

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fensavia.FensaViaBridge
import ru.lissi.lccrypto.LcCrypto
import storagesettings.ToggleState
import timber.log.Timber
import java.io.FileDescriptor

open class GostBridge(@JvmField val kind: Int) : FensaViaBridge {

    /**
     * Unlike most methods here, this one writes no log line. Nullable arguments go to the native
     * call as given, with no null check in Kotlin.
     */
    override fun signHashPkcs7(certificate: ByteArray?, privateKey: ByteArray?, hash: ByteArray?): ByteArray? {
        return LcCrypto.gost3410_pkcs7_sign_hash(certificate, privateKey, hash)
    }

    override fun sign2012_512(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_sign(rndContext, paramsetHandle, privateKey, digest)
        // Only array sizes and raw handle values are logged, never key or digest bytes. A null
        // array shows as null in the map, and a null result prints as "null". For example, handles
        // 5 and 7 with 64-byte key and digest log "[CRYPTO] gost3410_2012_512_sign({rnd_ctx=5,
        // paramset_handle=7, priv_key=64, digest=64}): N", where N is the result size.
        Timber.d(
            "[CRYPTO] gost3410_2012_512_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePrivateKey2012_256(rndContext: Long, paramsetHandle: Long): ByteArray? {
        // The log line below records only the size of the generated key, so the secret itself
        // never reaches the log.
        val result = LcCrypto.gost3410_2012_256_priv_key_gen(rndContext, paramsetHandle)
        Timber.d(
            "[CRYPTO] gost3410_2012_256_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    /**
     * encryptedData and certificate are non-null Kotlin parameters, so a Java caller passing null
     * gets a NullPointerException from Kotlin's parameter check before the native call; only
     * privateKey may be null.
     */
    override fun decryptPkcs7(encryptedData: ByteArray, privateKey: ByteArray?, certificate: ByteArray): ByteArray? {
        val result = LcCrypto.gost3410_pkcs7_decrypt(encryptedData, privateKey, certificate)
        Timber.d(
            "[CRYPTO] gost3410_pkcs7_decrypt(" + mapOf(
                "encrypted_data" to encryptedData.size,
                "recv_privateKey" to privateKey?.size,
                "recv_certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generateRequest(
        algorithm: ByteArray,
        paramset: ByteArray,
        privateKey: ByteArray,
        subject: ByteArray,
        config: ByteArray,
        format: ByteArray
    ): ByteArray? {
        // All six inputs are non-null, and only their sizes are logged, so subject and config
        // contents stay out of the log.
        val result = LcCrypto.gost3410_req_gen(algorithm, paramset, privateKey, subject, config, format)
        Timber.d(
            "[CRYPTO] gost3410_req_gen(" + mapOf(
                "alg" to algorithm.size,
                "paramset" to paramset.size,
                "priv_key" to privateKey.size,
                "subject" to subject.size,
                "config" to config.size,
                "format" to format.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun signPkcs7(certificate: ByteArray, privateKey: ByteArray?, data: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_pkcs7_sign(certificate, privateKey, data)
        Timber.d(
            "[CRYPTO] gost3410_pkcs7_sign(" + mapOf(
                "certificate" to certificate.size,
                "privateKey" to privateKey?.size,
                "data" to data?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun paramset2012_256(oid: ByteArray): Long {
        // The Long handle itself is logged and returned as-is; this bridge does not interpret it
        // or check it for failure.
        val result = LcCrypto.gost3410_2012_256_paramset(oid)
        Timber.d("[CRYPTO] gost3410_2012_256_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    override fun generatePublicKey2001(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2001_pub_key_gen(paramsetHandle, privateKey)
        Timber.d(
            "[CRYPTO] gost3410_2001_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    /**
     * The descriptor is passed straight to native code. This method neither opens nor closes it,
     * and it writes no log line.
     */
    override fun signFilePkcs7(certificate: ByteArray?, privateKey: ByteArray?, descriptor: FileDescriptor?): ByteArray? {
        return LcCrypto.gost3410_pkcs7_sign_filedescr(certificate, privateKey, descriptor)
    }

    override fun sign2012_256(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_256_sign(rndContext, paramsetHandle, privateKey, digest)
        Timber.d(
            "[CRYPTO] gost3410_2012_256_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun certificatePublicKey(certificate: ByteArray): ByteArray? {
        // Extracts the public key value from an encoded certificate; the certificate size and the
        // extracted key size are logged.
        val result = LcCrypto.gost3410_certificate_get_pub_key_value(certificate)
        Timber.d(
            "[CRYPTO] gost3410_certificate_get_pub_key_value(" + mapOf(
                "certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePublicKey2012_512(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_pub_key_gen(paramsetHandle, privateKey)
        Timber.d(
            "[CRYPTO] gost3410_2012_512_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun paramset2001(oid: ByteArray): Long {
        val result = LcCrypto.gost3410_2001_paramset(oid)
        Timber.d("[CRYPTO] gost3410_2001_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    override fun paramset2012_512(oid: ByteArray): Long {
        val result = LcCrypto.gost3410_2012_512_paramset(oid)
        Timber.d("[CRYPTO] gost3410_2012_512_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    override fun generatePrivateKey2012_512(rndContext: Long, paramsetHandle: Long): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_priv_key_gen(rndContext, paramsetHandle)
        Timber.d(
            "[CRYPTO] gost3410_2012_512_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    override fun encryptPkcs7(data: ByteArray, certificate: ByteArray): ByteArray? {
        // The first native argument is fixed at 1, so callers of encryptPkcs7 cannot choose it
        // through this bridge.
        val result = LcCrypto.gost3410_pkcs7_encrypt(1, data, certificate)
        Timber.d(
            "[CRYPTO] gost3410_pkcs7_encrypt(" + mapOf(
                "data" to data.size,
                "recv_certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun verify2012_256(paramsetHandle: Long, publicKey: ByteArray?, digest: ByteArray?, signature: ByteArray?): Int {
        // The Int result is logged as the value itself rather than a size, and it is returned to
        // the caller uninterpreted.
        val result = LcCrypto.gost3410_2012_256_verify(paramsetHandle, publicKey, digest, signature)
        Timber.d(
            "[CRYPTO] gost3410_2012_256_verify(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "pub_key" to publicKey?.size,
                "digest" to digest?.size,
                "signature" to signature?.size
            ) + "): " + result
        )
        return result
    }

    override fun generatePublicKey2012_256(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_256_pub_key_gen(paramsetHandle, privateKey)
        Timber.d(
            "[CRYPTO] gost3410_2012_256_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePrivateKey2001(rndContext: Long, paramsetHandle: Long): ByteArray? {
        val result = LcCrypto.gost3410_2001_priv_key_gen(rndContext, paramsetHandle)
        Timber.d(
            "[CRYPTO] gost3410_2001_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    override fun sign2001(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        // Same flow as the 2012 signing methods: native call, a log line of sizes and handles,
        // then the result returned unchanged.
        val result = LcCrypto.gost3410_2001_sign(rndContext, paramsetHandle, privateKey, digest)
        Timber.d(
            "[CRYPTO] gost3410_2001_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    companion object {
        @JvmField
        var instance: GostBridge? = null

        @JvmStatic
        fun toCharSequence(item: Any): CharSequence {
            return if (item is CharSequence) item else item.toString()
        }
    }
}
