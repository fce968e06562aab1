/*
 * Converts FetchEndKeyRelease.Body to and from a two-key JSON object. fromJson reads rid through
 * an Int adapter and qr through a String adapter, skips any other key, and constructs the body
 * only after endObject. Each value must be present and non-null. toJson emits rid first, then qr.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class FetchEndKeyRelease_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchEndKeyRelease.Body>() {

  /**
   * selectName returns 0 for rid, 1 for qr, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rid", "qr")

  private val keyRequestPendingIdAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "keyRequestPendingId")

  private val qrCodeAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "qrCode")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FetchEndKeyRelease.Body {
    reader.beginObject()
    var keyRequestPendingId: Int? = null
    var qrCode: String? = null
    // For input like {"qr":"abc","rid":7,"x":null}, the order of keys does not matter. The result
    // is id 7 and qrCode "abc", and x is skipped.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          keyRequestPendingId =
              keyRequestPendingIdAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "keyRequestPendingId",
                      "rid",
                      reader,
                  )
        }
        1 -> {
          qrCode =
              qrCodeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "qrCode",
                      "qr",
                      reader,
                  )
        }
        -1 -> {
          // An unmatched name is not consumed by selectName, so it is skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If rid is absent, missingProperty names keyRequestPendingId and rid before qr is checked.
    return FetchEndKeyRelease.Body(
        keyRequestPendingId = keyRequestPendingId
            ?: throw Util.missingProperty("keyRequestPendingId", "rid", reader),
        qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: FetchEndKeyRelease.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rid")
    keyRequestPendingIdAdapter.toJson(writer, value.keyRequestPendingId)
    writer.name("qr")
    qrCodeAdapter.toJson(writer, value.qrCode)
    writer.endObject()
  }

  /**
   * 45 is the length of the built text: 20 + 1 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter").append('(').append("FetchEndKeyRelease.Body").append(')')
        }
}
