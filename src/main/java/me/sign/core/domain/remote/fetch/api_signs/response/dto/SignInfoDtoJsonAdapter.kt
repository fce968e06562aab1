/*
 * Converts SignInfoDto to and from a JSON object with keys id, product_id, name and date. fromJson
 * reads fields in any order into nullable locals, fails on any explicit null or missing key, and
 * builds the DTO once the object ends. toJson writes the four keys in fixed order, using the JSON
 * name product_id rather than the property name.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignInfoDto>() {
  /**
   * Index positions here match the when cases in fromJson: 0 id, 1 product_id, 2 name, 3 date.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "product_id", "name", "date")

  /**
   * Shared by id and productId; the last argument only labels the adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by name and date, so both must stay plain non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(SignInfoDto)"

  override fun fromJson(reader: JsonReader): SignInfoDto {
    var id: Int? = null
    var productId: Int? = null
    var name: String? = null
    var date: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped whole, so extra server fields do not break parsing.
      // A duplicated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 ->
          productId =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "product_id", reader)

        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Errors name both the property and the JSON key, e.g. missing "product_id" reports productId
    // with key product_id.
    return SignInfoDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      productId =
        productId ?: throw Util.missingProperty("productId", "product_id", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      date = date ?: throw Util.missingProperty("date", "date", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: SignInfoDto?,
  ) {
    // Null is refused instead of emitting JSON null; wrap with nullSafe() for nullable use.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("product_id")
    intAdapter.toJson(writer, value_.productId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.endObject()
  }
}
