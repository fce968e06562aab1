/*
 * A request body that sends the address search text under the required JSON key "query".
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterSearchAddressRequestBody(
        @Json(name = "query")
        val searchAddressQuery: String,
)
