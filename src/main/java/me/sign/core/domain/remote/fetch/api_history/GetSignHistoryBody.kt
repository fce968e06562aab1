package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Двоичное имя вложенного класса: по нему Moshi находит сгенерированный адаптер.
@JsonClass(generateAdapter = true)
data class `FetchSignHistory$GetSignHistoryBody`(
   val qr: String,
   @Json(name = "company")
   val companyId: Int,
   val page: Int
) {
   /**
    * Prints the nested simple name instead of the binary class name, so logs stay readable.
    */
   override fun toString(): String = "GetSignHistoryBody(qr=$qr, companyId=$companyId, page=$page)"
}
