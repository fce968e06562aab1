/*
 * Reads and writes SignListResponse as a JSON object whose single key, res, holds the list of
 * records. The list and its elements are parsed and written by a Moshi adapter for
 * List<SignInfoDto>. This class only matches the key, skips all others and requires res to be
 * present and non-null.
 */
package me.sign.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class SignListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignListResponse>() {
  /**
   * The property is signs but its JSON name is res, so an incoming "signs" key counts as unknown
   * and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("res")

  /**
   * Each element is handed to whatever adapter Moshi supplies for SignInfoDto.
   */
  private val signsAdapter: JsonAdapter<List<SignInfoDto>> = moshi.adapter<List<SignInfoDto>>(Types.newParameterizedType(List::class.java, SignInfoDto::class.java), emptySet(), "signs")

  override fun fromJson(reader: JsonReader): SignListResponse {
    var signs: List<SignInfoDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for res throws, and a repeated res keeps the last list.
        0 -> signs = signsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signs", "res",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without res, such as {}, throws, whereas "res": [] yields an empty list.
    return SignListResponse(
        signs = signs ?: throw Util.missingProperty("signs", "res", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("res")
    signsAdapter.toJson(writer, value_.signs)
    writer.endObject()
  }

  /**
   * Capacity 38 is 20 + 1 + 16 + 1, the length of the returned name.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter").append('(').append("SignListResponse").append(')') }
}
