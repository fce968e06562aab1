/*
 * Describes one notification record read from JSON: id and type are required Ints, "text" maps to
 * textHtml, and "rid" and "cid" are optional Ints.
 */
package me.sign.core.domain.remote.fetch.api_notification.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationDataResponse (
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
