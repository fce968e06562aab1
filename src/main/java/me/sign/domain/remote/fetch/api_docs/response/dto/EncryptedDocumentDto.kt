/*
 * Holds an encrypted document's id, name and download link; the @Transient isDecrypted never
 * appears in JSON and starts as false.
 */
package me.sign.domain.remote.fetch.api_docs.response.dto

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class EncryptedDocumentDto(
  val id: Int,
  val name: String,
  @Json(name = "link") val downloadLink: String,
  @Transient val isDecrypted: Boolean = false
) : Parcelable {
}
