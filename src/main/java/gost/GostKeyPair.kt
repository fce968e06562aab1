/*
 * Produces GOST 34.10 key material and signatures through the GostCrypto engine bridge and exposes
 * them as a KeyResult. The type given at construction picks the family for the whole object: 2012
 * with 512-bit parameters and hashing, or 2001 with PARAMSET_256. One constructor generates a pair
 * and signs a digest, one signs with a given private key, and one only generates a pair. Each
 * loads a random source, uses it for its engine calls and then releases it. Most engine failures
 * are reported through ErrorReporter and leave the field null instead of stopping construction.
 */
package gost

import app.crypto.gost.GostCrypto
import app.crypto.gost.ErrorState
import app.crypto.gost.SignHashErrorState
import app.errors.ErrorReporter
import app.fensavia.ObjectIdentifiers

internal class GostKeyPair : KeyResult {

    /**
     * 1 selects the 2012 512-bit path with PARAMSET_512; every other value selects the 2001 path
     * with PARAMSET_256.
     */
    private var type: Int = 0

    /**
     * Each field stays null when its constructor does not produce it or when the engine step
     * fails.
     */
    private var signature: ByteArray? = null
    private var publicKey: ByteArray? = null
    private var privateKey: ByteArray? = null

    /**
     * Generates a fresh pair and signs digest. The digest bytes are hashed again, with
     * hash512FromBytes or hash2001FromBytes, and the signature covers that hash.
     */
    constructor(
        type: Int,
        digest: ByteArray
    ) {
        this.type = type

        if (type == 1) {
            val rng = GostCrypto.loadRandomSeed()
            val paramsOid = ObjectIdentifiers.PARAMSET_512
            val params = GostCrypto.engine.bridge.paramset2012_512(paramsOid)

            // The private key comes first because the public key is derived from it and the
            // signature uses it.
            val privateKeyResult = GostCrypto.toResult(
                GostCrypto.engine.bridge.generatePrivateKey2012_512(rng, params),
                ErrorState
            )
            // A failure is only reported. Construction goes on, and the null value is stored and
            // passed to the next step.
            if (privateKeyResult.value == null) {
                ErrorReporter.report(
                    "generatePrivateKeyGost3410_512: gost3410_2012_512_priv_key_gen",
                    null, null
                )
            }
            val privateKey = privateKeyResult.value
            this.privateKey = privateKey

            val publicKey = GostCrypto.toResult(
                GostCrypto.engine.bridge.generatePublicKey2012_512(params, privateKey),
                ErrorState
            ).value
            if (publicKey == null) {
                ErrorReporter.report(
                    "generatePublicKeyGost3410_512: gost3410_2012_512_pub_key_gen",
                    null, null
                )
            }
            this.publicKey = publicKey

            val hash = GostCrypto.hash512FromBytes(digest)
            // Signs with the same rng and params that were used for key generation.
            val signature = GostCrypto.toResult(GostCrypto.engine.bridge.sign2012_512(rng, params, privateKey, hash.value), SignHashErrorState).value
            if (signature == null) {
                ErrorReporter.report(
                    "signHashGost3410_512: gost3410_2012_512_sign",
                    null, null
                )
            }
            this.signature = signature

            // The random source is released after its last use, the signing call.
            GostCrypto.releaseRandom(rng)
        } else {
            val vkey = GostCrypto.loadRandomSeed()
            val paramsOid = ObjectIdentifiers.PARAMSET_256
            val params = GostCrypto
                .engine
                .bridge
                .paramset2001(paramsOid)

            val privateKeyResult = GostCrypto.toResult(
                GostCrypto.engine.bridge.generatePrivateKey2001(vkey, params),
                ErrorState
            )
            if (privateKeyResult.value == null) {
                ErrorReporter.report(
                    "generatePrivateKeyGost3410_2001: gost3410_2001_priv_key_gen",
                    null, null
                )
            }
            val privateKey = privateKeyResult.value
            this.privateKey = privateKey

            val publicKey = GostCrypto.toResult(
                GostCrypto.engine.bridge.generatePublicKey2001(params, privateKey),
                ErrorState
            ).value
            if (publicKey == null) {
                ErrorReporter.report(
                    "generatePublicKeyGost3410_2001: gost3410_2001_pub_key_gen",
                    null, null
                )
            }
            this.publicKey = publicKey

            // This path signs through signHashGost3410 and calls no ErrorReporter itself, so a
            // failed signature is simply stored as its null value.
            this.signature = GostCrypto.signHashGost3410(
                vkey, params, privateKey,
                GostCrypto.hash2001FromBytes(digest).value
            ).value

            GostCrypto.releaseRandom(vkey)
        }
    }

    /**
     * Signs digest with a private key supplied by the caller. No public key is derived, so
     * getPublicKey returns null.
     */
    constructor(
        type: Int,
        privateKey: ByteArray,
        digest: ByteArray
    ) {
        this.type = type

        if (type == 1) {
            // The hash is computed before the random source is loaded, so rng is held only for the
            // signing call.
            val hash = GostCrypto.hash512FromBytes(digest)

            this.privateKey = privateKey

            val paramsOid = ObjectIdentifiers.PARAMSET_512
            val params = GostCrypto
                .engine
                .bridge
                .paramset2012_512(paramsOid)

            val rng = GostCrypto.loadRandomSeed()
            val signature = GostCrypto.toResult(
                GostCrypto.engine.bridge.sign2012_512(rng, params, privateKey, hash.value), SignHashErrorState
            ).value
            // Only the 512-bit branch reports a signing failure here; the 2001 branch stores
            // whatever value signHashGost3410 yields.
            if (signature == null) {
                ErrorReporter.report(
                    "signHashGost3410_512: gost3410_2012_512_sign",
                    null, null
                )
            }
            this.signature = signature
            GostCrypto.releaseRandom(rng)

            this.publicKey = null
        } else {
            val hash = GostCrypto.hash2001FromBytes(digest)

            this.privateKey = privateKey

            val paramsOid = ObjectIdentifiers.PARAMSET_256
            val params = GostCrypto
                .engine
                .bridge
                .paramset2001(paramsOid)

            val rng = GostCrypto.loadRandomSeed()

            this.signature = GostCrypto.signHashGost3410(
                rng, params, privateKey,
                hash.value
            ).value

            GostCrypto.releaseRandom(rng)
            this.publicKey = null
        }
    }

    /**
     * Generates a key pair without signing, so signature is always null from this constructor.
     */
    constructor(type: Int) {
        this.type = type

        if (type == 1) {
            // This constructor gets its random source from initRandom(null) instead of
            // loadRandomSeed, and still releases it with releaseRandom.
            val rng = GostCrypto.initRandom(null)
            val paramsOid = ObjectIdentifiers.PARAMSET_512
            val params = GostCrypto
                .engine
                .bridge
                .paramset2012_512(paramsOid)

            val privateKey = GostCrypto.toResult(
                GostCrypto.engine.bridge.generatePrivateKey2012_512(rng, params),
                ErrorState
            ).value
            // Same report-and-continue handling as in the other constructors.
            if (privateKey == null) {
                ErrorReporter.report(
                    "generatePrivateKeyGost3410_512: gost3410_2012_512_priv_key_gen",
                    null, null
                )
            }
            this.privateKey = privateKey

            val publicKey = GostCrypto.toResult(
                GostCrypto
                    .engine
                    .bridge
                    .generatePublicKey2012_512(params, privateKey),
                ErrorState
            ).value
            if (publicKey == null) {
                ErrorReporter.report(
                    "generatePublicKeyGost3410_512: gost3410_2012_512_pub_key_gen",
                    null, null
                )
            }
            this.publicKey = publicKey

            GostCrypto.releaseRandom(rng)
            this.signature = null
        } else {

            val rng = GostCrypto.initRandom(null)
            val paramsOid = ObjectIdentifiers.PARAMSET_256
            val params = GostCrypto
                .engine
                .bridge
                .paramset2001(paramsOid)

            val privateKey = GostCrypto.toResult(
                GostCrypto
                    .engine
                    .bridge
                    .generatePrivateKey2001(rng, params), ErrorState
            ).value
            if (privateKey == null) {
                ErrorReporter.report(
                    "generatePrivateKeyGost3410_2001: gost3410_2001_priv_key_gen",
                    null, null
                )
            }
            this.privateKey = privateKey

            val publicKey = GostCrypto.toResult(
                GostCrypto
                    .engine
                    .bridge
                    .generatePublicKey2001(params, privateKey), ErrorState
            ).value
            if (publicKey == null) {
                ErrorReporter.report(
                    "generatePublicKeyGost3410_2001: gost3410_2001_pub_key_gen",
                    null, null
                )
            }
            this.publicKey = publicKey

            GostCrypto.releaseRandom(rng)
            this.signature = null
        }
    }

    /**
     * Both branches return the same field, so type does not affect the result of this getter or
     * the other two.
     */
    override fun getSignature(): ByteArray? {
        return when(this.type){
            0->signature
            else -> signature
        }
    }

    override fun getPublicKey(): ByteArray? {
        return when(this.type){
            0->publicKey
            else -> publicKey
        }
    }

    override fun getPrivateKey(): ByteArray? {
        return when(this.type){
            0->privateKey
            else -> privateKey
        }
    }

}
