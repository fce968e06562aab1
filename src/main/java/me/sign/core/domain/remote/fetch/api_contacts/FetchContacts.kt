/*
 * Holds the contacts request body, which has strings qr and sqr plus a list of string items, sent
 * under identical JSON keys.
 */
package me.sign.core.domain.remote.fetch.api_contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchContacts {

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
