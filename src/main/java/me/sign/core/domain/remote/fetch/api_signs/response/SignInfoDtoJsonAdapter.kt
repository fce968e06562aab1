/*
 * Reads and writes SignInfoDto as a JSON object with keys id, name and date, using the Int and
 * String adapters from the given Moshi instance. fromJson walks the object once, matching each key
 * by index against options and skipping unknown keys. It builds the DTO only after endObject, so a
 * key that is absent raises missingProperty and a JSON null raises unexpectedNull. toJson always
 * writes all three keys in the fixed order id, name, date.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInfoDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SignInfoDto>() {
  /**
   * Index order here (0 id, 1 name, 2 date) must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "date")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity 33 equals the length of the produced text, GeneratedJsonAdapter(SignInfoDto).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SignInfoDto").append(')') }

  override fun fromJson(reader: JsonReader): SignInfoDto = reader.run {
    var id: Int? = null
    var name: String? = null
    var date: String? = null
    beginObject()
    while (hasNext()) {
      // selectName returns -1 for keys not in options; a repeated known key overwrites the value
      // read earlier.
      when (selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
  
    return SignInfoDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      date = date ?: throw Util.missingProperty("date", "date", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SignInfoDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    with(writer) {
      beginObject()
      name("id")
      intAdapter.toJson(this, value.id)
      name("name")
      stringAdapter.toJson(this, value.name)
      name("date")
      stringAdapter.toJson(this, value.date)
      endObject()
    }
  }
}
