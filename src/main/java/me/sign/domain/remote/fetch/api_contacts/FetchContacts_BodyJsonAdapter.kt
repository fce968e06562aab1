/*
 * Converts FetchContacts.Body to and from a JSON object with the keys "qr", "sqr" and "items", all
 * required and none nullable. One String adapter serves both qr and sqr, and a List<String>
 * adapter built from a parameterized type handles items. Reading fills nullable locals key by key
 * and skips unknown keys. It then checks that all three are present after the object closes.
 * Writing emits the three keys in that order.
 */
package me.sign.domain.remote.fetch.api_contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FetchContacts_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchContacts.Body>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("qr", "sqr", "items")

    private val qrAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "qr")

    /**
     * The parameterized type is needed because List::class.java alone loses the String element
     * type that Moshi uses to pick the element adapter.
     */
    private val itemsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): FetchContacts.Body {
        reader.beginObject()

        var qr: String? = null
        var sqr: String? = null
        var items: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    qr =
                        qrAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("qr", "qr", reader)

                // sqr reuses qrAdapter because both are plain strings, and an explicit null still
                // fails with an error naming sqr.
                1 ->
                    sqr =
                        qrAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sqr", "sqr", reader)

                2 ->
                    items =
                        itemsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("items", "items", reader)

                else -> {
                }
            }
        }
        reader.endObject()

        // For example, {"qr":"a","items":[]} leaves sqr null and fails at the second check, while
        // an empty items list is accepted.
        if (qr == null) throw Util.missingProperty("qr", "qr", reader)
        if (sqr == null) throw Util.missingProperty("sqr", "sqr", reader)
        if (items == null) throw Util.missingProperty("items", "items", reader)

        return FetchContacts.Body(
            qr = qr,
            sqr = sqr,
            items = items,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchContacts.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        qrAdapter.toJson(writer, value_.qr)
        writer.name("sqr")
        qrAdapter.toJson(writer, value_.sqr)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchContacts.Body)"
}
