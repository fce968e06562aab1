/*
 * Holds the invite-contacts request body, which has the same shape and JSON keys as
 * FetchContacts.Body: qr, sqr and string items.
 */
package me.sign.core.domain.remote.fetch.api_contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchInviteContacts {

    /**
     * Тело запроса
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val qr: String,
        @Json(name = "sqr") val sqr: String,
        @Json(name = "items") val items: List<String>
    )
}
