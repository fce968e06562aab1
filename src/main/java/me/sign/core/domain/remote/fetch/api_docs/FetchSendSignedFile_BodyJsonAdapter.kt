/*
 * Converts FetchSendSignedFile.Body to and from a JSON object with seven short keys: qr, sid, key,
 * hash, raw, p7 and curtime. fileId travels as sid and signingKeyId as key. fromJson reads the
 * keys in any order into nullable locals. It rejects an explicit null as soon as it is read, and a
 * missing key only after the object closes. toJson writes all seven keys in the options order, and
 * three child adapters cover the String, Int and Long fields.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.Body>() {
   /**
    * The index of each key in this list is its branch number in the when inside fromJson, so the
    * two must stay aligned.
    */
   val options: JsonReader.Options = JsonReader.Options.of("qr", "sid", "key", "hash", "raw", "p7", "curtime")

   /**
    * Shared by all four String fields: userQr, fileHash, rawSignB64 and pkcsSignB64.
    */
   val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

   /**
    * Shared by fileId and signingKeyId.
    */
   val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "fileId")

   /**
    * curtime is a Long, so values beyond the Int range still round-trip.
    */
   val curtimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "curtime")

   override fun fromJson(reader: JsonReader): FetchSendSignedFile.Body {
      reader.beginObject()
      var userQr: String? = null
      var fileId: Int? = null
      var signingKeyId: Int? = null
      var fileHash: String? = null
      var rawSignB64: String? = null
      var pkcsSignB64: String? = null
      var curtime: Long? = null

      while (reader.hasNext()) {
         // Example: {"sid":3,"key":9,...} sets fileId to 3 and signingKeyId to 9. An unlisted key
         // such as "id" lands in -1 and is skipped, and a second "qr" replaces the first.
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name: skip it together with its value
               reader.skipName()
               reader.skipValue()
            }
            0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
            1 -> fileId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "sid", reader)
            2 -> signingKeyId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signingKeyId", "key", reader)
            3 -> fileHash = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHash", "hash", reader)
            4 -> rawSignB64 = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawSignB64", "raw", reader)
            5 -> pkcsSignB64 = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkcsSignB64", "p7", reader)
            6 -> curtime = curtimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("curtime", "curtime", reader)
         }
      }

      reader.endObject()

      // The checks run in field order, so when several keys are absent only the first missing one
      // is reported.
      if (userQr == null) throw Util.missingProperty("userQr", "qr", reader)
      if (fileId == null) throw Util.missingProperty("fileId", "sid", reader)
      if (signingKeyId == null) throw Util.missingProperty("signingKeyId", "key", reader)
      if (fileHash == null) throw Util.missingProperty("fileHash", "hash", reader)
      if (rawSignB64 == null) throw Util.missingProperty("rawSignB64", "raw", reader)
      if (pkcsSignB64 == null) throw Util.missingProperty("pkcsSignB64", "p7", reader)
      if (curtime == null) throw Util.missingProperty("curtime", "curtime", reader)

      return FetchSendSignedFile.Body(
         userQr = userQr,
         fileId = fileId,
         signingKeyId = signingKeyId,
         fileHash = fileHash,
         rawSignB64 = rawSignB64,
         pkcsSignB64 = pkcsSignB64,
         curtime = curtime
      )
   }

   override fun toJson(writer: JsonWriter, value: FetchSendSignedFile.Body?) {
      // Throws on null instead of writing JSON null; wrap this adapter with nullSafe for that.
      if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("qr")
      userQrAdapter.toJson(writer, value.userQr)
      writer.name("sid")
      fileIdAdapter.toJson(writer, value.fileId)
      writer.name("key")
      fileIdAdapter.toJson(writer, value.signingKeyId)
      writer.name("hash")
      userQrAdapter.toJson(writer, value.fileHash)
      writer.name("raw")
      userQrAdapter.toJson(writer, value.rawSignB64)
      writer.name("p7")
      userQrAdapter.toJson(writer, value.pkcsSignB64)
      writer.name("curtime")
      curtimeAdapter.toJson(writer, value.curtime)
      writer.endObject()
   }

   override fun toString(): String {
      // The capacity of 46 matches the length of the appended text.
      return buildString(46) { append("GeneratedJsonAdapter(FetchSendSignedFile.Body)") }
   }
}
