/*
 * Raised by EncryptedReleasedKey.decrypt when the recomputed imit differs from the stored one.
 */
package me.sign.domain.local.released_keys

class PrivateKeyDecryptionFailed : Exception("wrong imit")
