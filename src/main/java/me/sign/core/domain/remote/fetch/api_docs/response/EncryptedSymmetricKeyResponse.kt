/*
 * Holds the single string under the JSON key "res", exposed as valueB64.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EncryptedSymmetricKeyResponse(
    @Json(name = "res") val valueB64: String
)
