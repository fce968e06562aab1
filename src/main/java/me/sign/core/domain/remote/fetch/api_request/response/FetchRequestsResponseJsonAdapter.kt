/*
 * Converts FetchRequestsResponse to and from JSON with the keys maxpage and inreq. fromJson reads
 * each known key into a nullable local and skips the others. After endObject it throws if either
 * key is missing. toJson writes both keys in options order. Reading the list hands each element to
 * the adapter that Moshi resolves for DocumentDto.
 */
package me.sign.core.domain.remote.fetch.api_request.response

import com.squareup.moshi.JsonReader.Options
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FetchRequestsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRequestsResponse>() {
   private val options: Options = Options.of("maxpage", "inreq")

   private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "maxPage")

   /**
    * newParameterizedType builds the List<DocumentDto> type at runtime, since List::class.java
    * alone loses the element type.
    */
   private val listAdapter: JsonAdapter<List<DocumentDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DocumentDto::class.java), emptySet(), "data")

   override fun fromJson(reader: JsonReader): FetchRequestsResponse {
      var maxPage: Int? = null
      var data: List<DocumentDto>? = null

      reader.beginObject()

      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> { // Неизвестное поле
               reader.skipName()
               reader.skipValue()
            }
            0 -> maxPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPage", "maxpage", reader)
            // An empty inreq array is accepted and yields an empty list; only null or absence
            // fails, and these errors name the property data_.
            1 -> data = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "inreq", reader)
         }
      }

      reader.endObject()

      // Отсутствующее обязательное поле — ошибка
      return FetchRequestsResponse(
         maxPage = maxPage ?: throw Util.missingProperty("maxPage", "maxpage", reader),
         data = data ?: throw Util.missingProperty("data_", "inreq", reader)
      )
   }

   /**
    * Throws on null input instead of writing JSON null; wrapping the adapter with nullSafe handles
    * that case.
    */
   override fun toJson(writer: JsonWriter, bodyValue: FetchRequestsResponse?) {
      if (bodyValue == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()

      writer.name("maxpage")
      intAdapter.toJson(writer, bodyValue.maxPage)

      writer.name("inreq")
      listAdapter.toJson(writer, bodyValue.data)

      writer.endObject()
   }

   override fun toString(): String {
      return "GeneratedJsonAdapter(FetchRequestsResponse)"
   }
}
