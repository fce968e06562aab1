/*
 * Read-only accessors; KeyGenResult implements them by returning its fields.
 */
package gost

/**
 * Keys and signature made by [GostKeys]; a part that was not made is null.
 */
internal interface KeyResult {
    fun getSignature(): ByteArray?

    fun getPublicKey(): ByteArray?

    fun getPrivateKey(): ByteArray?
}
