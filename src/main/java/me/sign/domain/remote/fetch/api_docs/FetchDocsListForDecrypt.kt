/*
 * Groups Body, whose single userQr string Moshi converts to and from JSON.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchDocsListForDecrypt {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String
    )
}
