/*
 * Groups two Moshi data classes with generated adapters: Body holds a QR string, FileDTO entries,
 * keys, an optional guid and a company id defaulting to 0.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonClass

class FetchAddRequest {
  @JsonClass(generateAdapter = true)
  data class Body(
    val userQr: String,
    val files: List<FileDTO>,
    val guid: String? = null,
    val companyId: Int = 0,
    val keys: List<String>
  )

  @JsonClass(generateAdapter = true)
  data class FileDTO(val fid: Int, val fileHash: String, val name: String, val desc: String? = null)
}
