/*
 * Converts a two-key JSON object, "name" and "file", to and from FetchFiles.FileBody, using one
 * shared string adapter for both. Both keys are required: fromJson throws at once on a JSON null,
 * and after the object closes if a key never appeared. toJson writes the two keys in a fixed
 * order.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * [JsonAdapter] implementation for [FetchFiles.FileBody].
 */
public class FetchFiles_FileBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchFiles.FileBody>() {
  /**
   * Index 0 is name and index 1 is file, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "name",
      "file",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 41 = 21 + 19 + 1, the exact length of the produced text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FetchFiles.FileBody")
      append(')')
  }

  override fun fromJson(reader: JsonReader): FetchFiles.FileBody {
    var name: String? = null
    var file: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // name.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          // file.
          file = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_", "file", reader)
        }
        -1 -> {
          // An unknown key is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither field has a default, so there is no mask and no reflective constructor path.
    return FetchFiles.FileBody(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        file = file ?: throw Util.missingProperty("file_", "file", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: FetchFiles.FileBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("file")
    stringAdapter.toJson(writer, value_.file)
    writer.endObject()
  }
}
