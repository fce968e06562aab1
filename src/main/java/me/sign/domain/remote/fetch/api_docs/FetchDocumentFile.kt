package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

/**
 * Both bodies are written with the keys qr and hash. FetchFileFragmentBody adds a required
 * fragment number.
 */
class FetchDocumentFile {
    /**
     * Body для сервиса
     * @param userQr Client ID. QR код клиента
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val documentHash: String
    )

    /**
     * Body для сервиса
     * @param userQr Client ID. QR код клиента
     */
    @JsonClass(generateAdapter = true)
    data class FetchFileFragmentBody(
        val userQr: String,
        val documentHash: String,
        val fragment: Int
    )
}
