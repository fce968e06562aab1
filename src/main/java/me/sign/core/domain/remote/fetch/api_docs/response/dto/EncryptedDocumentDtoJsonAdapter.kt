/*
 * Converts EncryptedDocumentDto to and from JSON for Moshi using the keys id, name and link.
 * fromJson collects each key into a nullable local, skips unknown keys, and fails on any value
 * that is null or absent; toJson writes the three keys back in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_docs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class EncryptedDocumentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EncryptedDocumentDto>() {
  /**
   * Indices 0 to 2 of these keys are the cases matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "link")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by name and link, both non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): EncryptedDocumentDto? {
    var id: Int? = null
    var name: String? = null
    var downloadLink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> downloadLink = stringAdapter.fromJson(reader) ?: throw unexpectedNull("downloadLink",
            "link", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // isDecrypted is never read from JSON, so each decoded object gets its default false; since no
    // JSON field has a default, the constructor is called directly.
    return EncryptedDocumentDto(
        id = id ?: throw missingProperty("id", "id", reader),
        name = name ?: throw missingProperty("name", "name", reader),
        downloadLink = downloadLink ?: throw missingProperty("downloadLink", "link", reader)
    )
  }

  /**
   * isDecrypted is not written, so a round trip through JSON resets it to false.
   */
  public override fun toJson(writer: JsonWriter, value_: EncryptedDocumentDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("link")
    stringAdapter.toJson(writer, value_.downloadLink)
    writer.endObject()
  }

  /**
   * 42 is the length of GeneratedJsonAdapter(EncryptedDocumentDto): 21 + 20 + 1 characters.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EncryptedDocumentDto").append(')') }
}
