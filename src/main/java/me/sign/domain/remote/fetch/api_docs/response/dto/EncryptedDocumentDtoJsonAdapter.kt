/*
 * Reads and writes EncryptedDocumentDto as a JSON object with the keys id, name and link. fromJson
 * collects the three values, skipping unknown keys and rejecting explicit nulls. It then checks
 * that each key appeared before calling the constructor, and toJson writes the same three keys
 * back.
 */
package me.sign.domain.remote.fetch.api_docs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedDocumentDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<EncryptedDocumentDto>() {

  /**
   * Index order here matches the branches 0, 1 and 2 in fromJson.
   */
  private val options = JsonReader.Options.of(
    "id", "name", "link"
  )

  private val intAdapter = moshi.adapter<Int>(
    Int::class.javaPrimitiveType!!, emptySet(), "id"
  )

  /**
   * Shared by name and link, both non-null, so a null result from either raises unexpectedNull.
   */
  private val stringAdapter = moshi.adapter<String>(
    String::class.java, emptySet(), "name"
  )

  override fun fromJson(reader: JsonReader): EncryptedDocumentDto {
    reader.beginObject()
    var id: Int? = null
    var name: String? = null
    var downloadLink: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull(
              "id", "id", reader
            )
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull(
              "name", "name", reader
            )
          }
        }
        2 -> {
          downloadLink = stringAdapter.fromJson(reader)
          // The error names both the property downloadLink and its JSON key link.
          if (downloadLink == null) {
            throw Util.unexpectedNull(
              "downloadLink", "link", reader
            )
          }
        }
        -1 -> {
          // Keys outside options, including any isDecrypted key, are skipped together with their
          // values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (downloadLink == null) {
      throw Util.missingProperty("downloadLink", "link", reader)
    }
    // isDecrypted is not passed, so every decoded instance starts with false.
    return EncryptedDocumentDto(
      id = id,
      name = name,
      downloadLink = downloadLink
    )
  }

  override fun toJson(writer: JsonWriter, value: EncryptedDocumentDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("link")
    stringAdapter.toJson(writer, value.downloadLink)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and one for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("EncryptedDocumentDto")
    append(')')
  }
}
