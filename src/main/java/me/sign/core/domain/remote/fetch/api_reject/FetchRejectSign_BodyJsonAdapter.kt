/*
 * Converts FetchRejectSign.Body to and from a JSON object. fromJson matches each key to its index
 * in options and stores each value in a nullable local. It then builds Body, throwing if a
 * required key is absent or explicitly null. toJson writes all five keys in a fixed order. The
 * delegate adapters are fetched from Moshi once, at construction, and both directions use them.
 */
package me.sign.core.domain.remote.fetch.api_reject

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchRejectSign_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRejectSign.Body>() {
   /**
    * selectName returns the position in this list, so reordering it breaks the 0 to 4 branches in
    * fromJson.
    */
   private val options: Options = Options.of("qr", "sqr", "rid", "group", "reason")

   private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "userQr")

   private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "isGroup")

   /**
    * A JSON null read through this adapter simply leaves reason null, whereas the required string
    * keys turn a null into unexpectedNull.
    */
   private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "reason")

   override fun fromJson(reader: JsonReader): FetchRejectSign.Body {
      var userQr: String? = null
      var cryptoSignedQrInBase64: String? = null
      var rid: String? = null
      var isGroup: Int? = null
      var reason: String? = null

      reader.beginObject()

      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> { // Неизвестное поле
               // Both the name and the value must be skipped to leave the reader on the next key,
               // so unknown keys are ignored.
               reader.skipName()
               reader.skipValue()
            }
            // Необязательное поле
            4 -> reason = nullableStringAdapter.fromJson(reader)

            // Обязательные поля
            0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
            1 -> cryptoSignedQrInBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cryptoSignedQrInBase64", "sqr", reader)
            2 -> rid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rid", "rid", reader)
            3 -> isGroup = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGroup", "group", reader)
         }
      }
      // A repeated key simply overwrites the earlier value, and a missing required key can only be
      // detected once the whole object has been read.
      reader.endObject()

      // Отсутствующее обязательное поле — ошибка
      return FetchRejectSign.Body(
         userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
         cryptoSignedQrInBase64 = cryptoSignedQrInBase64 ?: throw Util.missingProperty("cryptoSignedQrInBase64", "sqr", reader),
         rid = rid ?: throw Util.missingProperty("rid", "rid", reader),
         isGroup = isGroup ?: throw Util.missingProperty("isGroup", "group", reader),
         reason = reason
      )
   }

   /**
    * Null input throws instead of writing JSON null.
    */
   override fun toJson(writer: JsonWriter, bodyValue: FetchRejectSign.Body?) {
      if (bodyValue == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()

      writer.name("qr")
      stringAdapter.toJson(writer, bodyValue.userQr)

      writer.name("sqr")
      stringAdapter.toJson(writer, bodyValue.cryptoSignedQrInBase64)

      writer.name("rid")
      stringAdapter.toJson(writer, bodyValue.rid)

      writer.name("group")
      intAdapter.toJson(writer, bodyValue.isGroup)

      writer.name("reason")
      nullableStringAdapter.toJson(writer, bodyValue.reason)

      writer.endObject()
   }

   override fun toString(): String {
      return "GeneratedJsonAdapter(FetchRejectSign.Body)"
   }
}
