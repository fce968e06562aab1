/*
 * Reads and writes FetchContacts.Body, whose JSON keys match its property names one to one.
 * fromJson collects qr, sqr and items in any order into nullable locals and builds the body only
 * after the closing brace. An absent key or an explicit null for any of the three therefore fails
 * through Util with an error that names the field. Keys it does not know are skipped. toJson needs
 * a non-null value and writes the keys in the order qr, sqr, items.
 */
package me.sign.core.domain.remote.fetch.api_contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class FetchContacts_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchContacts.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * Built for List<String> from a parameterized type, so an empty JSON array is accepted and
   * yields an empty list.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): FetchContacts.Body {
    var qr: String? = null
    var sqr: String? = null
    var items: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        1 -> sqr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sqr", "sqr", reader)
        2 -> items = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
      }
    }
    reader.endObject()
    return FetchContacts.Body(
        qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
        sqr = sqr ?: throw Util.missingProperty("sqr", "sqr", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        )
  }

  public override fun toJson(writer: JsonWriter, value: FetchContacts.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    stringAdapter.toJson(writer, value.qr)
    writer.name("sqr")
    stringAdapter.toJson(writer, value.sqr)
    writer.name("items")
    listOfStringAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  /**
   * 40 is the exact length: 21 for the prefix, 18 for "FetchContacts.Body" and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FetchContacts.Body").append(')') }
}
