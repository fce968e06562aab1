/*
 * Holds one document record decoded from JSON: name, hash, groups, id, kids and creation time are
 * required, and the other fields fall back to their defaults when their keys are absent. It is
 * Parcelable so it can pass between Android components.
 */
package me.sign.domain.remote.fetch.api_docs.response.dto

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DocumentDto(
  val name: String,
  val multiname: String? = "",
  val hash: String,
  @Json(name = "group") val groups: List<String>,
  @Json(name = "from_hash") val fromHash: String?,
  val id: Int,
  val kids: List<Int>,
  val fid: Int = 0,
  @Json(name = "factive") val factive: Int = 0,
  @Json(name = "date") val creationTimeInUnix: Long,
  val company: Int = 0,
  @Json(name = "returl") val retUrl: String? = null,
  val from: String? = null,
  val to: String? = null
) : Parcelable
