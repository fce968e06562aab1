/*
 * Request body with a QR string and a map from integer ids to re-encrypted key strings.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchUpdateEncryptionKeys {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,                         // Người dùng
        val reEncryptedSymmetricKeys: Map<Int, String>,
    )
}
