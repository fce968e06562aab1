/*
 * Holds hash, size and count, read from JSON keys of the same names.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FragmentFileInfoResponse(
    val hash: String,
    val size: Int,
    val count: Int,
)
