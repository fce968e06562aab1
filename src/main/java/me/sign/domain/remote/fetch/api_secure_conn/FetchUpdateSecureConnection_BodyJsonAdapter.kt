/*
 * Converts the update body to and from JSON with Moshi. fromJson matches each key against a fixed
 * options list, stores values in locals and builds the body after endObject. Only qr is mandatory;
 * the other five keys may be null or absent. toJson writes all six keys every time, in the same
 * order as the options list.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchUpdateSecureConnection_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FetchUpdateSecureConnection.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "signid", "req", "sreq",
      "p7", "check")

  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userQr")

  private val signIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "signId")

  /**
   * One nullable String adapter serves req, sreq, p7 and check, because all four share the same
   * type and have no qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "req")

  override fun toString(): String = "GeneratedJsonAdapter(FetchUpdateSecureConnection.Body)"

  override fun fromJson(reader: JsonReader): FetchUpdateSecureConnection.Body {
    var userQr: String? = null
    var signId: Int? = null
    var req: String? = null
    var signReq: String? = null
    var p7: String? = null
    var check: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr",
                reader)
        }
        // Optional fields take whatever the adapter returns, so a JSON null and a missing key both
        // end up as null in the body.
        1 -> signId = signIdAdapter.fromJson(reader)
        2 -> req = stringAdapter.fromJson(reader)
        3 -> signReq = stringAdapter.fromJson(reader)
        4 -> p7 = stringAdapter.fromJson(reader)
        5 -> check = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every local is passed explicitly, so the constructor defaults are never used here; absent
    // keys arrive as null values.
    return FetchUpdateSecureConnection.Body(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        signId = signId,
        req = req,
        signReq = signReq,
        p7 = p7,
        check = check
    )
  }

  override fun toJson(writer: JsonWriter, value: FetchUpdateSecureConnection.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null optional fields are still named here. Whether they then appear in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("signid")
    signIdAdapter.toJson(writer, value.signId)
    writer.name("req")
    stringAdapter.toJson(writer, value.req)
    writer.name("sreq")
    stringAdapter.toJson(writer, value.signReq)
    writer.name("p7")
    stringAdapter.toJson(writer, value.p7)
    writer.name("check")
    stringAdapter.toJson(writer, value.check)
    writer.endObject()
  }
}
