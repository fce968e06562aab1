/*
 * Holds the request body: a user QR string and a required integer did.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchEncryptedDocuments {

    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val did: Int
    )
}
