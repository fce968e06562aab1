/*
 * Moshi-mapped key record stored as Base64 text, with the IV under the JSON name auth_encrypt_IV.
 * Both byte properties decode their string again on every read.
 */
package me.sign.core.storage.auth_certificate.entities

import app.credential.util.Base64Codec
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DecryptedAuthCertificate(
    val publicKeyBase64: String,
    val id: Int,
    val decryptedPrivateKeyBase64: String,
    @Json(name = "auth_encrypt_IV") val encryptionInitializingVectorBase64: String
) {
    // Each access returns a fresh copy of the decoded bytes
    val decryptedPrivateKeyBytes: ByteArray
        get() = Base64Codec.decode(decryptedPrivateKeyBase64).copyOf()

    /**
     * Follows the same decode-and-copy rule, so changing the returned array leaves publicKeyBase64
     * untouched.
     */
    val publicKeyBytes: ByteArray
        get() = Base64Codec.decode(publicKeyBase64).copyOf()
}
