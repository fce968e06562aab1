/*
 * Wraps Body, which carries the qr and sqr strings and a list of strings.
 */
package me.sign.domain.remote.fetch.api_contacts

import com.squareup.moshi.JsonClass

class FetchInviteContacts {

    @JsonClass(generateAdapter = true)
    data class Body (  val qr: String, val sqr: String, val items: List < String > )
}
