/*
 * Converts Banner to and from a JSON object with keys image, link and duration. fromJson gathers
 * each value into a nullable local while scanning names, and builds Banner only after the object
 * closes, so key order does not matter. toJson always writes all three keys in fixed order.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Banner>() {
  /**
   * selectName returns the index of the matched name here, so cases 0, 1 and 2 in fromJson depend
   * on this order; change both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "link", "duration")

  /**
   * A single String adapter serves both image and link.
   */
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "imageSource")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duration")

  override fun toString(): String = "GeneratedJsonAdapter(Banner)"

  override fun fromJson(reader: JsonReader): Banner {
    var imageSource: String? = null
    var link: String? = null
    var duration: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key present with JSON null throws unexpectedNull at once, while an absent key is caught
      // only after the loop by missingProperty. A repeated key overwrites the earlier value, e.g.
      // two "duration" entries 5 then 8 give 8.
      when (reader.selectName(options)) {
        0 ->
          imageSource =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageSource", "image", reader)

        1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        2 ->
          duration =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field must have been seen by now; for {"image":"a","link":"b"} the duration check
    // throws missingProperty.
    return Banner(
      imageSource = imageSource ?: throw Util.missingProperty("imageSource", "image", reader),
      link = link ?: throw Util.missingProperty("link", "link", reader),
      duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: Banner?,
  ) {
    // Null is rejected rather than written as JSON null; nullSafe() wraps this adapter for
    // nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    stringAdapter.toJson(writer, value_.imageSource)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }
}
