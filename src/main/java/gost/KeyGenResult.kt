/*
 * A mutable holder whose @JvmField fields can be written directly. The getters read those same
 * fields, so later writes show through. handle starts at 0.
 */
package gost

/**
 * Parts of a 2012-256 key generation or signing, filled in by [GostKeys] step by step.
 */
internal class KeyGenResult : KeyResult {
    @JvmField var handle: Long = 0
    @JvmField var privateKey: ByteArray? = null
    @JvmField var publicKey: ByteArray? = null
    @JvmField var digest: ByteArray? = null
    @JvmField var signature: ByteArray? = null

    override fun getSignature(): ByteArray? = signature

    override fun getPublicKey(): ByteArray? = publicKey

    override fun getPrivateKey(): ByteArray? = privateKey
}
