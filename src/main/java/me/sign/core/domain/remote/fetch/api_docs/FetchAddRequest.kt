/*
 * Groups the types of an add request. Body carries a user QR, files, keys, an optional guid and a
 * company id that defaults to 0. FileDTO carries each file's metadata.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchAddRequest {

    @JsonClass(generateAdapter = true)
    data class Body(
        val userQr: String,
        val files: List<FileDTO>,
        val guid: String? = null,
        val companyId: Int = 0,
        val keys: List<String>,
    )

    @JsonClass(generateAdapter = true)
    data class FileDTO(
        val fid: Int,
        val fileHash: String,
        val name: String,
        val desc: String? = null
    )
}
