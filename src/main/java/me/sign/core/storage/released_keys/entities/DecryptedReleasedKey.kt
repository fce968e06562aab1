/*
 * A Moshi-serializable released key whose private key is already decrypted and Base64-encoded,
 * with its IVs, imit and public key.
 */
package me.sign.core.storage.released_keys.entities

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
