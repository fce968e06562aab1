/*
 * Converts FetchRejectSign.Body to and from JSON with Moshi. fromJson matches keys against a fixed
 * options table in any order and holds each value in a nullable local. It builds the Body only
 * after the object ends. toJson writes all five keys in one fixed order.
 */
package me.sign.domain.remote.fetch.api_reject

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchRejectSign_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchRejectSign.Body>() {
  /**
   * The position of each name here is the index selectName returns. The when branches 0 to 4
   * depend on this order, so reordering one without the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "rid", "group", "reason")

  /**
   * One String adapter serves qr, sqr and rid, since all three are non-null strings.
   */
  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

  private val isGroupAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isGroup")

  private val reasonAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FetchRejectSign.Body").append(')')
  }

  override fun fromJson(reader: JsonReader): FetchRejectSign.Body {
    var userQr: String? = null
    var cryptoSignedQrInBase64: String? = null
    var rid: String? = null
    var isGroup: Int? = null
    var reason: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present with JSON null throws here at once. A key that is absent is only
        // caught when the constructor arguments are built.
        0 -> userQr = userQrAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userQr", "qr", reader)
        1 -> cryptoSignedQrInBase64 = userQrAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cryptoSignedQrInBase64", "sqr",
                reader)
        2 -> rid = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rid", "rid", reader)
        3 -> isGroup = isGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGroup", "group", reader)
        // reason is the only field that accepts null, so an explicit null or a missing key both
        // leave it null.
        4 -> reason = reasonAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return FetchRejectSign.Body(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        cryptoSignedQrInBase64 = cryptoSignedQrInBase64 ?:
            throw Util.missingProperty("cryptoSignedQrInBase64", "sqr", reader),
        rid = rid ?: throw Util.missingProperty("rid", "rid", reader),
        isGroup = isGroup ?: throw Util.missingProperty("isGroup", "group", reader),
        reason = reason
    )
  }

  /**
   * A null Body is rejected rather than written as JSON null; callers needing that must wrap the
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: FetchRejectSign.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("sqr")
    userQrAdapter.toJson(writer, value.cryptoSignedQrInBase64)
    writer.name("rid")
    userQrAdapter.toJson(writer, value.rid)
    writer.name("group")
    isGroupAdapter.toJson(writer, value.isGroup)
    // When reason is null, the writer's serializeNulls setting decides whether the key is written.
    writer.name("reason")
    reasonAdapter.toJson(writer, value.reason)
    writer.endObject()
  }
}
