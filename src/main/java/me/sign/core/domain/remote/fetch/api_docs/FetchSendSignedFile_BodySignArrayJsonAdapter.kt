/*
 * Converts FetchSendSignedFile.BodySignArray to and from JSON under the keys qr, key, curtime and
 * signs. One user QR, signing key id and curtime cover a whole list of signatures. The signs array
 * goes to a List adapter that Moshi builds around the SingleSignBody adapter, so each element uses
 * its own sid, hash, raw and p7 keys. Reading makes one pass over the object, and every field is
 * required. Writing emits the three scalar keys first and the array last.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_BodySignArrayJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.BodySignArray>() {
   /**
    * The order of this list sets the branch numbers 0 to 3 in fromJson.
    */
   val options: JsonReader.Options = JsonReader.Options.of("qr", "key", "curtime", "signs")

   val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

   val signingKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "signingKeyId")

   val curtimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "curtime")

   /**
    * Built from a parameterized List type so that Moshi picks the element adapter for
    * SingleSignBody.
    */
   val signsAdapter: JsonAdapter<List<FetchSendSignedFile.SingleSignBody>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, FetchSendSignedFile.SingleSignBody::class.java),
      emptySet(),
      "signs"
   )

   override fun fromJson(reader: JsonReader): FetchSendSignedFile.BodySignArray {
      reader.beginObject()
      var userQr: String? = null
      var signingKeyId: Int? = null
      var curtime: Long? = null
      var signs: List<FetchSendSignedFile.SingleSignBody>? = null

      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name: skip it together with its value
               reader.skipName()
               reader.skipValue()
            }
            0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
            1 -> signingKeyId = signingKeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signingKeyId", "key", reader)
            2 -> curtime = curtimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("curtime", "curtime", reader)
            // An empty array [] is accepted and yields an empty list; only a JSON null or an
            // absent key fails.
            3 -> signs = signsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signs", "signs", reader)
         }
      }

      reader.endObject()

      // Any missing key throws here, after endObject, so the reader has already consumed the whole
      // object.
      if (userQr == null) throw Util.missingProperty("userQr", "qr", reader)
      if (signingKeyId == null) throw Util.missingProperty("signingKeyId", "key", reader)
      if (curtime == null) throw Util.missingProperty("curtime", "curtime", reader)
      if (signs == null) throw Util.missingProperty("signs", "signs", reader)

      return FetchSendSignedFile.BodySignArray(
         userQr = userQr,
         signingKeyId = signingKeyId,
         curtime = curtime,
         signs = signs
      )
   }

   override fun toJson(writer: JsonWriter, value: FetchSendSignedFile.BodySignArray?) {
      // Null is refused; otherwise the list is written as a JSON array after the three scalar
      // keys.
      if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("qr")
      userQrAdapter.toJson(writer, value.userQr)
      writer.name("key")
      signingKeyIdAdapter.toJson(writer, value.signingKeyId)
      writer.name("curtime")
      curtimeAdapter.toJson(writer, value.curtime)
      writer.name("signs")
      signsAdapter.toJson(writer, value.signs)
      writer.endObject()
   }

   override fun toString(): String {
      return buildString(55) { append("GeneratedJsonAdapter(FetchSendSignedFile.BodySignArray)") }
   }
}
