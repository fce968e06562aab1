package me.sign.core.storage.auth_certificate.entities

import com.squareup.moshi.JsonClass

/**
 * Every field is optional, so an empty JSON object gives all nulls.
 */
@JsonClass(generateAdapter = true)
data class TempAuthCertificateMeta(
    val encryptedAuthCertificate: EncryptedAuthCertificate? = null,
    val decryptedAuthCertificate: DecryptedAuthCertificate? = null,
    val csr: ByteArray? = null,
    val file: ByteArray? = null
)
