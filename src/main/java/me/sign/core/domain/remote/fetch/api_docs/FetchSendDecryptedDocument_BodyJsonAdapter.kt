/*
 * Converts FetchSendDecryptedDocument.Body to and from a JSON object whose short keys qr, fid, kid
 * and fc hold userQr, fileId, keyId and decryptedSignedDocumentB64. fromJson walks the object
 * once, matching each key by its index in options and filling nullable locals. It then checks that
 * all four keys arrived before it builds the Body. toJson writes the same four keys in that fixed
 * order. Two child adapters serve every field: one for strings and one for ints.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSendDecryptedDocument_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSendDecryptedDocument.Body>() {
   /**
    * The position of each key, 0 to 3, is its branch number in fromJson, so reordering this list
    * without reordering the branches would mix up fields.
    */
   val options: JsonReader.Options = JsonReader.Options.of("qr", "fid", "kid", "fc")

   /**
    * Also reads and writes decryptedSignedDocumentB64, not only userQr.
    */
   val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

   /**
    * Also reads and writes keyId.
    */
   val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "fileId")

   override fun fromJson(reader: JsonReader): FetchSendDecryptedDocument.Body {
      reader.beginObject()
      var userQr: String? = null
      var fileId: Int? = null
      var keyId: Int? = null
      var decryptedSignedDocumentB64: String? = null

      while (reader.hasNext()) {
         // A repeated key overwrites the earlier value, and an explicit JSON null throws at once
         // instead of counting as missing. Example: {"qr":"a","fid":5,"kid":7,"fc":"b","x":1}
         // gives Body("a", 5, 7, "b"), with x skipped.
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name: skip it together with its value
               reader.skipName()
               reader.skipValue()
            }
            0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
            1 -> fileId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "fid", reader)
            2 -> keyId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId", "kid", reader)
            3 -> decryptedSignedDocumentB64 = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decryptedSignedDocumentB64", "fc", reader)
         }
      }

      reader.endObject()

      // These checks run only after the whole object is consumed, so a missing key is reported
      // after endObject, naming both the property and its JSON key.
      if (userQr == null) throw Util.missingProperty("userQr", "qr", reader)
      if (fileId == null) throw Util.missingProperty("fileId", "fid", reader)
      if (keyId == null) throw Util.missingProperty("keyId", "kid", reader)
      if (decryptedSignedDocumentB64 == null) throw Util.missingProperty("decryptedSignedDocumentB64", "fc", reader)

      return FetchSendDecryptedDocument.Body(
         userQr = userQr,
         fileId = fileId,
         keyId = keyId,
         decryptedSignedDocumentB64 = decryptedSignedDocumentB64
      )
   }

   override fun toJson(writer: JsonWriter, value: FetchSendDecryptedDocument.Body?) {
      // Null bodies are refused here; writing JSON null needs this adapter wrapped with nullSafe.
      if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      writer.name("qr")
      userQrAdapter.toJson(writer, value.userQr)
      writer.name("fid")
      fileIdAdapter.toJson(writer, value.fileId)
      writer.name("kid")
      fileIdAdapter.toJson(writer, value.keyId)
      writer.name("fc")
      userQrAdapter.toJson(writer, value.decryptedSignedDocumentB64)
      writer.endObject()
   }

   override fun toString(): String {
      // The capacity of 53 equals the exact length of the appended text.
      return buildString(53) { append("GeneratedJsonAdapter(FetchSendDecryptedDocument.Body)") }
   }
}
