/*
 * Converts one FetchSendSignedFile.SingleSignBody, an entry of the signs array in BodySignArray,
 * to and from a JSON object. Its keys sid, hash, raw and p7 hold fileId, fileHash, rawSignB64 and
 * pkcsSignB64. fromJson fills nullable locals in one pass over the object. It throws on an
 * explicit null as soon as the value is read, and on any absent key after the object ends. toJson
 * writes the four keys in a fixed order, and one Int adapter plus one String adapter serve every
 * field.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSendSignedFile_SingleSignBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendSignedFile.SingleSignBody>() {
   /**
    * The positions must match the when branches: sid is 0 and p7 is 3.
    */
   val options: JsonReader.Options = JsonReader.Options.of("sid", "hash", "raw", "p7")

   val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "fileId")

   /**
    * Used for all three String fields, not only fileHash.
    */
   val fileHashAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileHash")

   override fun fromJson(reader: JsonReader): FetchSendSignedFile.SingleSignBody {
      reader.beginObject()
      var fileId: Int? = null
      var fileHash: String? = null
      var rawSignB64: String? = null
      var pkcsSignB64: String? = null

      while (reader.hasNext()) {
         // Example: {"sid":4,"hash":"h","raw":"r","p7":"p"} yields SingleSignBody(4, "h", "r",
         // "p"). Dropping "p7" throws at the pkcsSignB64 check below.
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name: skip it together with its value
               reader.skipName()
               reader.skipValue()
            }
            0 -> fileId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "sid", reader)
            1 -> fileHash = fileHashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHash", "hash", reader)
            2 -> rawSignB64 = fileHashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawSignB64", "raw", reader)
            3 -> pkcsSignB64 = fileHashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pkcsSignB64", "p7", reader)
         }
      }

      reader.endObject()

      // Checked in field order, so an object missing both sid and p7 reports only fileId.
      if (fileId == null) throw Util.missingProperty("fileId", "sid", reader)
      if (fileHash == null) throw Util.missingProperty("fileHash", "hash", reader)
      if (rawSignB64 == null) throw Util.missingProperty("rawSignB64", "raw", reader)
      if (pkcsSignB64 == null) throw Util.missingProperty("pkcsSignB64", "p7", reader)

      return FetchSendSignedFile.SingleSignBody(
         fileId = fileId,
         fileHash = fileHash,
         rawSignB64 = rawSignB64,
         pkcsSignB64 = pkcsSignB64
      )
   }

   override fun toJson(writer: JsonWriter, value: FetchSendSignedFile.SingleSignBody?) {
      // Throws on null; writing JSON null requires wrapping this adapter with nullSafe.
      if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("sid")
      fileIdAdapter.toJson(writer, value.fileId)
      writer.name("hash")
      fileHashAdapter.toJson(writer, value.fileHash)
      writer.name("raw")
      fileHashAdapter.toJson(writer, value.rawSignB64)
      writer.name("p7")
      fileHashAdapter.toJson(writer, value.pkcsSignB64)
      writer.endObject()
   }

   override fun toString(): String {
      // The capacity of 56 equals the length of the appended text.
      return buildString(56) { append("GeneratedJsonAdapter(FetchSendSignedFile.SingleSignBody)") }
   }
}
