/*
 * Converts ReleasedKeySubjectInfo to and from a three-key JSON object whose values are all
 * strings, read through one shared adapter. fromJson collects each value by its key position and
 * skips unknown keys. It throws if a value is null or, after the object ends, if a key never
 * appeared. Since no field has a default, the constructor is always called directly. toJson writes
 * the three keys in a fixed order.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeySubjectInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReleasedKeySubjectInfo>() {
  /**
   * This order must match the when branches: key_algorithm is 0, key_name is 1 and key_owner_name
   * is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key_algorithm", "key_name",
      "key_owner_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyCryptoAlgorithm")

  override fun fromJson(reader: JsonReader): ReleasedKeySubjectInfo {
    var keyCryptoAlgorithm: String? = null
    var name: String? = null
    var ownerName: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> keyCryptoAlgorithm = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("keyCryptoAlgorithm", "key_algorithm", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "key_name",
            reader)
        2 -> ownerName = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("ownerName", "key_owner_name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key repeated in the input keeps its last value.
    return ReleasedKeySubjectInfo(
        keyCryptoAlgorithm = keyCryptoAlgorithm ?: throw
        Util.missingProperty("keyCryptoAlgorithm", "key_algorithm", reader),
        name = name ?: throw Util.missingProperty("name", "key_name", reader),
        ownerName = ownerName ?: throw Util.missingProperty("ownerName", "key_owner_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReleasedKeySubjectInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key_algorithm")
    stringAdapter.toJson(writer, value.keyCryptoAlgorithm)
    writer.name("key_name")
    stringAdapter.toJson(writer, value.name)
    writer.name("key_owner_name")
    stringAdapter.toJson(writer, value.ownerName)
    writer.endObject()
  }

  /**
   * 44 is the exact length of the result: 21 characters for the prefix, 22 for the class name and
   * 1 for the parenthesis.
   */
  override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("ReleasedKeySubjectInfo").append(')')
  }
}
