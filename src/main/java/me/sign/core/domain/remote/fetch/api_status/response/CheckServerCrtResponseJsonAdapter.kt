/*
 * Reads and writes CheckServerCrtResponse as a JSON object whose single key res carries isValid.
 * Unknown keys are skipped. The instance is built only after the object closes, so an absent res
 * throws missingProperty and an explicit null throws unexpectedNull.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.documents.picker.CommonHelpers

class CheckServerCrtResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CheckServerCrtResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("res")

  /**
   * The primitive boolean adapter is looked up once per adapter instance and reused for both
   * reading and writing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isValid")

  override fun toString(): String = CommonHelpers.concatWithLocale("GeneratedJsonAdapter(CheckServerCrtResponse)", 44, "toString(...)")

  override fun fromJson(reader: JsonReader): CheckServerCrtResponse {
    var isValid: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is res; if the key repeats, the last value is kept.
        0 -> {
          isValid = booleanAdapter.fromJson(reader)
          if (isValid == null) {
            throw Util.unexpectedNull("isValid", "res", reader)
          }
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = CheckServerCrtResponse(
      isValid = isValid ?: throw Util.missingProperty("isValid", "res", reader)
    )
    return result
  }

  /**
   * Only res is written; isInvalid is derived and never serialised.
   */
  override fun toJson(writer: JsonWriter, value_: CheckServerCrtResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("res")
    booleanAdapter.toJson(writer, value_.isValid)
    writer.endObject()
  }
}
