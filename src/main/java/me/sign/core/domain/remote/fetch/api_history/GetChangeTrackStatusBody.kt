package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Двоичное имя вложенного класса: по нему Moshi находит сгенерированный адаптер.
@JsonClass(generateAdapter = true)
data class `FetchChangeDocumentTrackStatus$GetChangeTrackStatusBody`(
   val qr: String,
   @Json(name = "company")
   val companyId: Int,
   @Json(name = "fid")
   val id: Int
) {
   /**
    * Prints the nested simple name instead of the binary class name, so logs show
    * GetChangeTrackStatusBody.
    */
   override fun toString(): String = "GetChangeTrackStatusBody(qr=$qr, companyId=$companyId, id=$id)"
}
