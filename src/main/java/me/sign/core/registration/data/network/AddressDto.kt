/*
 * Address record with twelve nullable string parts, each mapped by @Json to its own key, so any
 * part may be absent or null. The settlementKladr key contains a Unicode escape and must match the
 * adapter's strings exactly.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressDto(
    @Json(name = "post_index") val postIndex: String?,
    @Json(name = "region") val region: String?,
    @Json(name = "region_kladr") val regionKladr: String?,
    @Json(name = "area") val area: String?,
    @Json(name = "area_kladr") val areaKladr: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "city_kladr") val cityKladr: String?,
    @Json(name = "settlement") val settlement: String?,
    @Json(name = "sett\u043flement_kladr") val settlementKladr: String?,
    @Json(name = "street") val street: String?,
    @Json(name = "build") val build: String?,
    @Json(name = "flat") val flat: String?,
)
