/*
 * Maps each KeyAlgorithm to GOST key generation or signing and returns the result as a KeyResult.
 * KC1 and KC2_512 are handed to GostKeyPair, while KC2_256 is built inline into a KeyGenResult
 * through the 2012 256-bit engine calls. The when expressions have no else, so they compile only
 * while these three values cover all of KeyAlgorithm. sign is the same call as
 * createFromPrivateKey.
 */
package gost

import app.crypto.gost.GostCrypto
import app.crypto.gost.ErrorState
import app.crypto.gost.SignHashErrorState
import app.crypto.gost.KeyAlgorithm
import app.errors.ErrorReporter
import app.fensavia.ObjectIdentifiers
import ru.lissi.lccrypto.LcCrypto

/**
 *  Собственная реализация работы с ключами
 */
internal object GostKeys {

    /**
     * Генерация ключей по ГОСТ
     */
    internal fun createKeyPair(algorithm: KeyAlgorithm, data: ByteArray): KeyResult {
        // KC1 and KC2_512 delegate to GostKeyPair. Type 1 selects its 512-bit path, and type 0
        // selects its 2001 path with PARAMSET_256.
        return when (algorithm) {
            KeyAlgorithm.KC1 -> {
                GostKeyPair(
                    type = 0,
                    digest = data
                )
            }
            KeyAlgorithm.KC2_512 -> {
                GostKeyPair(
                    type = 1,
                    digest = data
                )
            }
            // KC2_256 fills a KeyGenResult with the parameter set, a new key pair, the digest
            // of data, and a signature over that digest.
            KeyAlgorithm.KC2_256 -> {
                val out = KeyGenResult()

                // One random source serves both key generation and signing, and it is released
                // only after the signature.
                val rng = GostCrypto.loadRandomSeed()

                val paramsOid = ObjectIdentifiers.PARAMSET_256
                val params = GostCrypto.engine.bridge.paramset2012_256(paramsOid)

                // handle keeps the parameter set, and later steps read it from out rather than
                // from the local.
                out.handle = params

                val privateKey = GostCrypto.toResult(
                    GostCrypto.engine.bridge.generatePrivateKey2012_256(rng, params),
                    ErrorState
                ).value
                // Failures are reported but do not stop the branch; a null key is stored and
                // passed on.
                if (privateKey == null) {
                    ErrorReporter.report(
                        "generatePrivateKeyGost3410_256: gost3410_2012_256_priv_key_gen",
                        null, null
                    )
                }
                out.privateKey = privateKey

                val publicKey = GostCrypto.toResult(
                    GostCrypto.engine.bridge.generatePublicKey2012_256(out.handle, privateKey),
                    ErrorState
                ).value
                if (publicKey == null) {
                    ErrorReporter.report(
                        "generatePublicKeyGost3410_256: gost3410_2012_256_pub_key_gen",
                        null, null
                    )
                }
                out.publicKey = publicKey

                // The digest is stored before signing because sign2012_256 reads it back from
                // out.digest.
                out.digest = GostCrypto.hash256FromBytes(data).value

                val signature = GostCrypto.toResult(
                    GostCrypto.engine.bridge.sign2012_256(rng, out.handle, out.privateKey, out.digest),
                    SignHashErrorState
                ).value
                if (signature == null) {
                    ErrorReporter.report(
                        "signHashGost3410_256: gost3410_2012_256_sign",
                        null, null
                    )
                }
                out.signature = signature

                GostCrypto.releaseRandom(rng)
                out
            }
        }
    }

    /**
     * Генерация ключей по ГОСТ и приватному ключу
     */
    internal fun createFromPrivateKey(algorithm: KeyAlgorithm, privateKey: ByteArray, data: ByteArray): KeyResult {
        // KC1 and KC2_512 use GostKeyPair's private-key constructor, so their results carry no
        // public key.
        return when (algorithm) {
            KeyAlgorithm.KC1 -> {
                GostKeyPair(
                    0,
                    privateKey,
                    data
                )
            }
            KeyAlgorithm.KC2_512 -> {
                GostKeyPair(
                    1,
                    privateKey,
                    data
                )
            }
            KeyAlgorithm.KC2_256 -> {
                val out = KeyGenResult()

                val ctx = LcCrypto.gost3411_2012_256_init()
                LcCrypto.gost3411_2012_256_update(ctx, data)
                out.digest = LcCrypto.gost3411_2012_256_final(ctx)

                out.privateKey = privateKey

                val paramsOid = LcCrypto.a
                out.handle = LcCrypto.gost3410_2012_256_paramset(paramsOid)

                val libraryRng = GostCrypto.loadRandomSeed()

                out.signature = LcCrypto.gost3410_2012_256_sign(libraryRng, out.handle, out.privateKey, out.digest)

                LcCrypto.rnd_delete(libraryRng)

                // From here the returned fields are set through GostCrypto: digest from
                // hash256FromBytes, handle from paramset2012_256 with the same paramsOid, and
                // signature from sign2012_256.
                out.digest = GostCrypto.hash256FromBytes(data).value
                out.privateKey = privateKey

                out.handle = GostCrypto
                    .engine
                    .bridge.paramset2012_256(paramsOid)

                // A fresh random source is loaded for this signature and released after it.
                val rng = GostCrypto.loadRandomSeed()

                val signature = GostCrypto.toResult(
                    GostCrypto.engine.bridge.sign2012_256(rng, out.handle, out.privateKey, out.digest),
                    SignHashErrorState
                ).value
                // As in createKeyPair, a failed signature is reported and stored as null.
                if (signature == null) {
                    ErrorReporter.report(
                        "signHashGost3410_256: gost3410_2012_256_sign",
                        null, null
                    )
                }
                out.signature = signature

                GostCrypto.releaseRandom(rng)

                // Only a private key is given, so no public key is produced.
                out.publicKey = null
                out
            }
        }
    }

    /**
     * Signs data with the given private key.
     */
    internal fun sign(algorithm: KeyAlgorithm, privateKey: ByteArray, data: ByteArray): KeyResult =
        createFromPrivateKey(algorithm, privateKey, data)

}
