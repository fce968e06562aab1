/*
 * Converts FetchRequestsBody to and from a JSON object with four required keys. fromJson loops
 * over the keys, dispatching each by its index in options into a nullable local. Only after
 * endObject does it check that each key was seen. toJson writes the keys in the same order. One
 * String adapter and one Int adapter, looked up once from Moshi, cover all four properties.
 */
package me.sign.core.domain.remote.fetch.api_request.request

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchRequestsBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRequestsBody>() {
   /**
    * Indices 0 to 3 in fromJson follow this order, and unmatched names come back as -1.
    */
   private val options: Options = Options.of("qr", "company", "page", "select")

   private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "qr")

   /**
    * Serves both companyId and page; the last argument only names the property for Moshi's error
    * messages.
    */
   private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "companyId")

   override fun fromJson(reader: JsonReader): FetchRequestsBody {
      var qr: String? = null
      var companyId: Int? = null
      var page: Int? = null
      var select: String? = null

      reader.beginObject()

      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> { // Неизвестное поле
               // Skipping both the name and the value drops unknown keys, so extra fields do not
               // fail parsing.
               reader.skipName()
               reader.skipValue()
            }
            0 -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
            // An explicit JSON null for company throws at once, while a missing company throws
            // only after the loop, via missingProperty.
            1 -> companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId", "company", reader)
            2 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
            3 -> select = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("select", "select", reader)
         }
      }
      reader.endObject()

      // Отсутствующее обязательное поле — ошибка
      return FetchRequestsBody(
         qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
         companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
         page = page ?: throw Util.missingProperty("page", "page", reader),
         select = select ?: throw Util.missingProperty("select", "select", reader)
      )
   }

   override fun toJson(writer: JsonWriter, bodyValue: FetchRequestsBody?) {
      if (bodyValue == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()

      writer.name("qr")
      stringAdapter.toJson(writer, bodyValue.qr)

      writer.name("company")
      intAdapter.toJson(writer, bodyValue.companyId)

      writer.name("page")
      intAdapter.toJson(writer, bodyValue.page)

      writer.name("select")
      stringAdapter.toJson(writer, bodyValue.select)

      writer.endObject()
   }

   override fun toString(): String {
      return "GeneratedJsonAdapter(FetchRequestsBody)"
   }
}
