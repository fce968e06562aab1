/*
 * Moshi adapter for RebindResponse that maps the single JSON key "res" to qr. fromJson skips
 * unknown keys and insists on a non-null string, and toJson writes the same one-key object.
 */
package me.sign.core.domain.remote.fetch.api_rebind.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RebindResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RebindResponse>() {
  private val options: Options = Options.of("res")

  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qr")

  public override fun fromJson(reader: JsonReader): RebindResponse {
    var qr: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, and the error names both the property and the JSON key.
        0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "res", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "res" never appeared, qr is still null, so missingProperty throws here.
    return RebindResponse(
        qr = qr ?: throw Util.missingProperty("qr", "res", reader)
    )
  }

  /**
   * Only non-null values are accepted; a null throws rather than writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: RebindResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("res")
    qrAdapter.toJson(writer, value.qr)

    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(RebindResponse)"
}
