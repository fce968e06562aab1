/*
 * Nests Body, a Moshi-serializable payload whose currentTime defaults to the current time in epoch
 * seconds.
 */
package me.sign.domain.remote.fetch.api_status

import com.squareup.moshi.JsonClass

class FetchStatusAndKeyRequests {
    /**
     * The default divides milliseconds by 1000, so 12,345 ms becomes 12.
     */
    @JsonClass(generateAdapter = true)
    internal data class Body(
        val qr: String,
        val mobilePhone: String,
        val cryptoSignedQrInBase64: String?,
        val currentTime: Long = System.currentTimeMillis() / 1000
    )
}
