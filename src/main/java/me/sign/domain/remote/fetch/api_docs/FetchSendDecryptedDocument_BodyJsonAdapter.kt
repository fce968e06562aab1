package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts FetchSendDecryptedDocument.Body to and from its short-keyed JSON with Moshi. No
 * property has a default, so there is no mask and no reflective constructor. fromJson fills four
 * locals, and after the object closes it requires every one of them before calling the
 * constructor. toJson writes the same four keys in order.
 */
class FetchSendDecryptedDocument_BodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchSendDecryptedDocument.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr",
      "fid",
      "kid",
      "fc")

  /**
   * Used for both userQr ("qr") and decryptedSignedDocumentB64 ("fc"). Both are non-null, so a
   * JSON null raises unexpectedNull.
   */
  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

  /**
   * Reused for keyId ("kid"), since fileId and keyId are both primitive Int.
   */
  private val fileIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "fileId")

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): FetchSendDecryptedDocument.Body {
    var userQr: String? = null
    var fileId: Int? = null
    var keyId: Int? = null
    var decryptedSignedDocumentB64: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indices follow the options order: 0 "qr", 1 "fid", 2 "kid", 3 "fc". A key that is not
      // listed gives -1 and is skipped along with its value.
      when (reader.selectName(options)) {
        0 -> {
          userQr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
        }
        1 -> {
          fileId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "fid", reader)
        }
        2 -> {
          keyId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId", "kid", reader)
        }
        3 -> {
          decryptedSignedDocumentB64 = qrAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("decryptedSignedDocumentB64", "fc", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, and missingProperty then fails, naming both
    // the Kotlin property and the JSON key. Example: a body without "kid" fails on keyId.
    return FetchSendDecryptedDocument.Body(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        fileId = fileId ?: throw Util.missingProperty("fileId", "fid", reader),
        keyId = keyId ?: throw Util.missingProperty("keyId", "kid", reader),
        decryptedSignedDocumentB64 = decryptedSignedDocumentB64 ?:
            throw Util.missingProperty("decryptedSignedDocumentB64", "fc", reader)
    )
  }

  /**
   * A null value is rejected because this adapter is not null-safe. The keys are written in the
   * same order that fromJson indexes them.
   */
  override fun toJson(writer: JsonWriter, value: FetchSendDecryptedDocument.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value.userQr)
    writer.name("fid")
    fileIdAdapter.toJson(writer, value.fileId)
    writer.name("kid")
    fileIdAdapter.toJson(writer, value.keyId)
    writer.name("fc")
    qrAdapter.toJson(writer, value.decryptedSignedDocumentB64)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("FetchSendDecryptedDocument.Body").append(')')
    }
}
