/*
 * Wraps a request body whose only field is userQr, with a generated Moshi adapter.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchDocsListForDecrypt {
    @JsonClass(generateAdapter = true)
    data class Body(val userQr: String)
}
