/*
 * Moshi-mapped stored key record in which the public key, encrypted private key and IV use auth_*
 * JSON names, while id keeps its own name.
 */
package me.sign.core.storage.auth_certificate.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncryptedAuthCertificate(
    @Json(name = "auth_public_key") val publicKeyBase64: String,
    val id: Int,
    @Json(name = "auth_private_key") val encryptedPrivateKeyBase64: String,
    @Json(name = "auth_encrypt_IV") val encryptionInitializingVectorBase64: String
)
