/*
 * Holds one notification as read from JSON; rid and cid may be absent or null, and the "text" key
 * fills textHtml.
 */
package me.sign.domain.remote.fetch.api_notification.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationDataResponse(
    @Json(name = "id")
    val id: Int,
    @Json(name = "type")
    val type: Int,
    @Json(name = "text")
    val textHtml: String,
    @Json(name = "rid")
    val requestId: Int?,
    @Json(name = "cid")
    val companyId: Int?
)
