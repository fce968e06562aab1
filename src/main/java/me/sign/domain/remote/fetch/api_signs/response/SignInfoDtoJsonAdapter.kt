/*
 * Converts SignInfoDto to and from a JSON object with keys id, name and date for Moshi. fromJson
 * reads each known key into a local and skips unknown keys. It builds the object only when all
 * three keys were present and non-null. toJson writes the three keys in a fixed order. The options
 * table and both delegate adapters are built once, in the constructor, and reused on every call.
 */
package me.sign.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class SignInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignInfoDto>() {
  /**
   * Positions here match the when branches below: index 0 is id, 1 is name and 2 is date.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "date")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  /**
   * Shared by name and date, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): SignInfoDto {
    var id: Int? = null
    var name: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is consumed whole, nested objects included, so the loop stays at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws here, while an explicit null already threw inside the
    // loop.
    return SignInfoDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignInfoDto?) {
    // Throws on null rather than writing a JSON null; callers that want null output wrap this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact length of "GeneratedJsonAdapter(SignInfoDto)": 20 + 1 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter").append('(').append("SignInfoDto").append(')') }
}
