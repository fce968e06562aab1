/*
 * Holds one required boolean, read from the JSON key res.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentChangeTrackResponse(
   val res: Boolean
)
