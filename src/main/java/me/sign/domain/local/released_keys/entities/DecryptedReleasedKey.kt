/*
 * Plaintext result of EncryptedReleasedKey.decrypt: the Base64 private key plus the copied imit,
 * IVs and public key.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DecryptedReleasedKey(
    val keyId: Int,
    val decryptedPrivateKeyB64: String,
    val imit: String,
    val privateKeyIVB64: String,
    val symmetricKeyIVB64: String,
    val publicKey: String
)
