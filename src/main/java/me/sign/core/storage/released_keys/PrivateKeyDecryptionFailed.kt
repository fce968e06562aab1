/*
 * Exception for a failed private key decryption that carries only a message.
 */
package me.sign.core.storage.released_keys

class PrivateKeyDecryptionFailed(message: String) : Exception(message)
