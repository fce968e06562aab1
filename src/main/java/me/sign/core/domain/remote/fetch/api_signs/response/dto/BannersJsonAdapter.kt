/*
 * Converts Banners to and from JSON objects keyed "image" and "link", with one String adapter
 * serving both fields. fromJson scans the keys, fills a local variable per known key, and skips
 * unknown keys with their values. It then fails if either field was absent or explicitly null.
 * toJson rejects a null Banners and writes both keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Banners>() {

  /**
   * selectName returns 0 for "image", 1 for "link" and -1 for any other key, so the when branches
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image",
      "link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageSource")

  override fun fromJson(reader: JsonReader): Banners {
    var imageSource: String? = null
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> imageSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageSource", "image", reader)
        1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats in the input, the last value wins, because each match overwrites the local
    // variable.
    return Banners(
        imageSource = imageSource ?: throw Util.missingProperty("imageSource", "image", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Banners?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value_.imageSource)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Banners)"
}
