/*
 * Converts LoginSmsResponse to and from JSON with a single Boolean under "res". fromJson reads the
 * object, skipping unknown keys, and the required check runs when the constructor argument is
 * built after endObject.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginSmsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginSmsResponse>() {
  private val options: JsonReader.Options

  private val booleanAdapter: JsonAdapter<Boolean>

  init {
    this.options = JsonReader.Options.of("res")
    this.booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "result")
  }

  override fun fromJson(reader: JsonReader): LoginSmsResponse {
    reader.beginObject()
    var result: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "res" fails at once; a later duplicate "res" replaces an earlier value.
        0 -> result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "res",
          reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {} the elvis throws before the constructor runs, naming property result and key "res".
    return LoginSmsResponse(result ?: throw Util.missingProperty("result", "res", reader))
  }

  override fun toJson(writer: JsonWriter, value: LoginSmsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("res")
    booleanAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(LoginSmsResponse)"
  }
}
