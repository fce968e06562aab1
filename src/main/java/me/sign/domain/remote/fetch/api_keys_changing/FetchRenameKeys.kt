/*
 * Body of two strings and an integer id list, serialised by FetchRenameKeys_BodyJsonAdapter.
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonClass

class FetchRenameKeys {
    @JsonClass(generateAdapter = true)
    data class Body (
        val userQr: String,
        val signedQrB64: String,
        val keyIds: List<Int>
    )
}
