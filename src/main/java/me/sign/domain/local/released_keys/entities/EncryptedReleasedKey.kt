/*
 * Holds a released key whose private key is symmetrically encrypted, together with its certificate
 * check status and owner fields. decrypt Base64-decodes the ciphertext and its IV and decrypts
 * with the caller's key. It then recomputes the imit over the plaintext with that same key and
 * returns a DecryptedReleasedKey only if the imit matches the stored one.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.JsonClass

import crypto.SymmetricCrypto

import encoding.Base64Codec

import me.sign.domain.local.released_keys.PrivateKeyDecryptionFailed
import me.sign.domain.local.released_keys.ReleasedKeyCertificateFailure

@JsonClass(generateAdapter = true)
data class EncryptedReleasedKey(
    val keyId: Int,
    val encryptedPrivateKeyB64: String,
    val imit: String,
    val privateKeyIVB64: String,
    val symmetricKeyIVB64: String,
    val publicKeyB64: String,
    val subjectInfo: ReleasedKeySubjectInfo,
    val isSigned: Boolean = false,
    val failureInChain: ReleasedKeyCertificateFailure? = null,
    val company: Int? = null,
    val userOwnerId: Int = 0
){

    /**
     * symmetricKey must be the key used for encryption. With any other key the imit comparison
     * fails, unless SymmetricCrypto itself throws first. The result re-encodes the plaintext as
     * Base64 and copies imit and both IVs unchanged.
     */
    fun decrypt(symmetricKey: ByteArray): DecryptedReleasedKey {
        // 1. Decrypt the private key
        return SymmetricCrypto.decrypt(
            symmetricKey,
            Base64Codec.decode(encryptedPrivateKeyB64),
            Base64Codec.decode(privateKeyIVB64)
        ).bytes().let { decryptedPrivateKey ->
            // 2. Validate that the data was correctly decrypted
            val computedImit = SymmetricCrypto.computeImit(
                decryptedPrivateKey,
                symmetricKey
            ).bytes()
            // The comparison is byte-wise on the decoded stored imit. On a mismatch no result is
            // built, so a wrong key or corrupted data surfaces as PrivateKeyDecryptionFailed.
            if (!computedImit.contentEquals(Base64Codec.decode(imit))) throw PrivateKeyDecryptionFailed()

            // 3. Return the decrypted key
            DecryptedReleasedKey(
                keyId = keyId,
                decryptedPrivateKeyB64 = Base64Codec.encode(decryptedPrivateKey),
                imit = imit,
                privateKeyIVB64 = privateKeyIVB64,
                symmetricKeyIVB64 = symmetricKeyIVB64,
                publicKey = publicKeyB64
            )
        }
    }


    /**
     * True whenever a certificate failure was recorded; the default null means no failure.
     */
    fun hasFailureInChain() = failureInChain != null
}
