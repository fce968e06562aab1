/*
 * Reads and writes FetchInviteContacts.Body with the same steps as the FetchContacts body adapter,
 * because the two bodies share keys and types. fromJson accepts the keys in any order and ignores
 * unknown ones. Once the object closes, it throws through Util if qr, sqr or items is missing, and
 * a JSON null for any of them throws at once. toJson writes qr, sqr and items in that order and
 * refuses a null value unless the adapter is wrapped with nullSafe().
 */
package me.sign.core.domain.remote.fetch.api_contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class FetchInviteContacts_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchInviteContacts.Body>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "items")

  /**
   * One adapter serves both qr and sqr, and the "qr" argument only names it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "items")

  public override fun fromJson(reader: JsonReader): FetchInviteContacts.Body {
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
    return FetchInviteContacts.Body(
        qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
        sqr = sqr ?: throw Util.missingProperty("sqr", "sqr", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader),
        )
  }

  public override fun toJson(writer: JsonWriter, value: FetchInviteContacts.Body?) {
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
   * 46 is 21 prefix characters, 24 for "FetchInviteContacts.Body" and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("FetchInviteContacts.Body").append(')') }
}
