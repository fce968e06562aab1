/*
 * Holds the request body: a required user QR and two nullable identifiers that come from a push.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchDocuments {

    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val docToSignIdFromPush: Int?,
        val docsToSignGroupUUIDFromPush: String?
    )
}
