package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonClass

/**
 * Model for JSON, represents multi-fragments file information scheme.
 *
 * @property hash hash of the file.
 * @property size total size of file.
 * @property count number of fragments.
 */
@JsonClass(generateAdapter = true)
data class FragmentFileInfoResponse(
    val hash: String,
    val size: Int,
    val count: Int
)
