/*
 * Holds one required search string, sent under the JSON key "query".
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterSearchAddressRequestBody(
    val searchAddressQuery: String,
)
