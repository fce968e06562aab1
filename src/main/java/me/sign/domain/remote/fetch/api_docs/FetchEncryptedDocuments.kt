package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

/**
 * did is a required Int, and its adapter rejects a body without it.
 */
class FetchEncryptedDocuments {
    /**
     * Body для сервиса
     * @param userQr Client ID. QR код клиента
     * @param did Document ID
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val did: Int
    )
}
