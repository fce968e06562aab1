/*
 * Groups two request bodies that identify a document by userQr and documentHash;
 * FetchFileFragmentBody adds an Int fragment.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchDocumentFile {
    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val documentHash: String,
    )

    @JsonClass(generateAdapter = true)
    data class FetchFileFragmentBody(
        val userQr: String,
        val documentHash: String,
        val fragment: Int,
    )
}
