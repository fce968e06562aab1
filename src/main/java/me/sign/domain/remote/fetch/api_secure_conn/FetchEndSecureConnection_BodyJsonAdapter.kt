/*
 * Converts the two-key body to and from JSON with Moshi's streaming reader and writer. fromJson
 * loads each recognised key into a local nullable variable and skips unknown keys. It builds the
 * body only after the object closes, so both keys must appear with non-null values. toJson always
 * writes the two keys in a fixed order: qr, then id.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchEndSecureConnection_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FetchEndSecureConnection.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "id")

  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userQr")

  private val certificateReleaseRequestIdAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "certificateReleaseRequestId")

  override fun toString(): String = "GeneratedJsonAdapter(FetchEndSecureConnection.Body)"

  override fun fromJson(reader: JsonReader): FetchEndSecureConnection.Body {
    var userQr: String? = null
    var certificateReleaseRequestId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 for qr, 1 for id), or -1 if the key
      // matches neither. If a key repeats, the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> {
            userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr",
                reader)
        }
        1 -> {
            certificateReleaseRequestId = certificateReleaseRequestIdAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("certificateReleaseRequestId", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object leaves its variable null and fails here with missingProperty.
    // An explicit JSON null fails earlier, inside the loop, with unexpectedNull.
    return FetchEndSecureConnection.Body(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        certificateReleaseRequestId = certificateReleaseRequestId ?:
            throw Util.missingProperty("certificateReleaseRequestId", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchEndSecureConnection.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("id")
    certificateReleaseRequestIdAdapter.toJson(writer, value.certificateReleaseRequestId)
    writer.endObject()
  }
}
