/*
 * Wraps a Moshi-serialized body with a required phone plus nullable sms and token.
 */
package me.sign.domain.remote.fetch.api_rebind

import com.squareup.moshi.JsonClass

class FetchRebindRequests {

    @JsonClass(generateAdapter = true)
    data class Body(
        val phone: String,
        val sms: String? = null,
        val token: String?,
    )

}
