/*
 * Subject details of a released key; each property maps to the JSON key in its @Json annotation.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleasedKeySubjectInfo(
  @Json(name = "key_algorithm") val keyCryptoAlgorithm: String,
  @Json(name = "key_name") val name: String,
  @Json(name = "key_owner_name") val ownerName: String,
)
