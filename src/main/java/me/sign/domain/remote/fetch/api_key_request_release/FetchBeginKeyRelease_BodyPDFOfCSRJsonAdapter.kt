/*
 * Maps FetchBeginKeyRelease.BodyPDFOfCSR to and from a JSON object with the keys qr, rid and req.
 * fromJson collects the three values while scanning, skips every other key, and builds the body
 * after endObject. It throws if any of the three is missing or null. toJson writes the keys in the
 * same order. Because other keys are skipped, an object that also carries full Body keys such as
 * hk or p7 still parses, and those extra keys are dropped.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class FetchBeginKeyRelease_BodyPDFOfCSRJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchBeginKeyRelease.BodyPDFOfCSR>() {

  /**
   * Index 0 is qr, 1 is rid and 2 is req, matching the branches of the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "rid", "req")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qrCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "requestId")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FetchBeginKeyRelease.BodyPDFOfCSR {
    reader.beginObject()
    var qrCode: String? = null
    var requestId: Int? = null
    var csrRequest: String? = null
    // Unknown keys such as "sreq" return -1. Their name and value are both skipped, since
    // selectName leaves an unmatched name unconsumed.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr",
            reader)
        1 -> requestId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "rid",
            reader)
        2 -> csrRequest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrRequest",
            "req", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are checked in the order qr, rid, req, so the first one missing is the one
    // reported.
    return FetchBeginKeyRelease.BodyPDFOfCSR(
        qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "rid", reader),
        csrRequest = csrRequest ?: throw Util.missingProperty("csrRequest", "req", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: FetchBeginKeyRelease.BodyPDFOfCSR?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    stringAdapter.toJson(writer, value_.qrCode)
    writer.name("rid")
    intAdapter.toJson(writer, value_.requestId)
    writer.name("req")
    stringAdapter.toJson(writer, value_.csrRequest)
    writer.endObject()
  }

  /**
   * 55 is the length of the built text: 20 + 1 + 33 + 1.
   */
  override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter").append('(').append("FetchBeginKeyRelease.BodyPDFOfCSR")
                .append(')')
        }
}
