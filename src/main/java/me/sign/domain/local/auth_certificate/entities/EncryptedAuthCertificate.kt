/*
 * Holds one JSON record: an Int under "id" and three strings, each mapped by @Json to a
 * differently named property, with a Moshi adapter generated for it.
 */
package me.sign.domain.local.auth_certificate.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncryptedAuthCertificate(
    @Json(name = "id") val releaseRequestId: Int,
    // base64 encoded public key for the authentication
    @Json(name = "auth_public_key") val publicKeyBase64: String,
    @Json(name = "auth_private_key") val encryptedPrivateKeyBase64: String,
    @Json(name = "auth_encrypt_IV") val encryptionInitializingVectorBase64: String
)
