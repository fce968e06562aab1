/*
 * Converts the token body to and from JSON through Moshi's streaming API. fromJson reads qr, sqr
 * and token in any order and ignores unknown keys. It requires qr and token to be present and
 * non-null before building the body. toJson writes the three keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchUpdateToken_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FetchUpdateToken.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "token")

  /**
   * This non-null String adapter is shared by qr and token, so reading and writing the token also
   * go through it.
   */
  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userQr")

  private val signedQrAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "signedQr")

  override fun toString(): String = "GeneratedJsonAdapter(FetchUpdateToken.Body)"

  override fun fromJson(reader: JsonReader): FetchUpdateToken.Body {
    var userQr: String? = null
    var signedQr: String? = null
    var pushToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr",
                reader)
        }
        // Only sqr may be null, so no null check follows this read.
        1 -> signedQr = signedQrAdapter.fromJson(reader)
        2 -> {
            // An explicit null for token throws unexpectedNull at once, naming the Kotlin property
            // pushToken together with the JSON key token.
            pushToken = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken",
                "token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FetchUpdateToken.Body(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        signedQr = signedQr,
        pushToken = pushToken ?: throw Util.missingProperty("pushToken", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchUpdateToken.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("sqr")
    signedQrAdapter.toJson(writer, value.signedQr)
    writer.name("token")
    userQrAdapter.toJson(writer, value.pushToken)
    writer.endObject()
  }
}
