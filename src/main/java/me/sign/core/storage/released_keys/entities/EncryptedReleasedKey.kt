/*
 * Holds a released key as stored, with its private key encrypted, along with subject, signing,
 * chain failure and owner data. decrypt Base64-decodes the ciphertext and IV and decrypts them in
 * CBC mode with the caller's symmetric key. It then recomputes the imit over the plaintext and
 * compares it with the stored one before returning a DecryptedReleasedKey. hasFailureInChain
 * reports whether a certificate chain failure was recorded.
 */
package me.sign.core.storage.released_keys.entities

import app.crypto.gost.GostCrypto

import app.credential.util.Base64Codec

import com.squareup.moshi.JsonClass

import java.util.Arrays

import me.sign.core.storage.released_keys.PrivateKeyDecryptionFailed
import me.sign.core.storage.released_keys.ReleasedKeyCertificateFailure

@JsonClass(generateAdapter = true)
data class EncryptedReleasedKey(
    val keyId: Int,
    val productId: Int = 0,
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
) {

    // Decrypts the private key with the symmetric key and verifies it against the stored imit
    fun decrypt(symmetricKey: ByteArray): DecryptedReleasedKey {

        // If the crypto result holds a null value, !! throws a NullPointerException before any
        // imit check.
        val decrypted = GostCrypto.decryptWithCbc(
            symmetricKey,
            Base64Codec.decode(this.encryptedPrivateKeyB64),
            Base64Codec.decode(this.privateKeyIVB64)
        ).value!!

        // The imit is computed over the decrypted bytes with the same symmetric key, so it can
        // match the stored value only if decryption produced the original plaintext.
        val imit =  GostCrypto.computeImit(
            decrypted,
            symmetricKey
        ).value!!

        // Arrays.equals compares contents, not references; any mismatch raises
        // PrivateKeyDecryptionFailed and no decrypted key is returned.
        if (!Arrays.equals(imit, Base64Codec.decode(this.imit))) {
            throw PrivateKeyDecryptionFailed("wrong imit")
        }

        // The stored imit and IV strings are passed through unchanged. productId, subjectInfo,
        // isSigned, failureInChain, company and userOwnerId are not carried into the result.
        return DecryptedReleasedKey(
            this.keyId,
            Base64Codec.encode(decrypted),
            this.imit,
            this.privateKeyIVB64,
            this.symmetricKeyIVB64,
            this.publicKeyB64
        )
    }
    /**
     * True exactly when failureInChain is non-null; it defaults to null, so the result is false
     * unless a failure was set.
     */
    fun hasFailureInChain(): Boolean {
        return failureInChain != null
    }
    
}
