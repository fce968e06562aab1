/*
 * Converts FetchInviteContacts.Body to and from a JSON object with the required keys "qr", "sqr"
 * and "items", using the same steps as the FetchContacts.Body adapter but for a separate type.
 * Names are matched through the options table and values go into nullable locals. The Body is
 * built only after every key has been seen with a non-null value. Writing emits the three keys in
 * the fixed order qr, sqr, items.
 */
package me.sign.domain.remote.fetch.api_contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FetchInviteContacts_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchInviteContacts.Body>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("qr", "sqr", "items")

    private val qrAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "qr")

    /**
     * Built once here so that every fromJson and toJson call reuses it, and the parameterized type
     * keeps the String element type.
     */
    private val itemsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "items"
        )

    override fun fromJson(reader: JsonReader): FetchInviteContacts.Body {
        reader.beginObject()

        var qr: String? = null
        var sqr: String? = null
        var items: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                1 -> sqr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sqr", "sqr", reader)
                // A repeated key overwrites the earlier value, so {"items":["a"],"items":["b"]}
                // keeps ["b"].
                2 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                else -> {
                }
            }
        }
        reader.endObject()

        // Fail fast for any missing required fields
        if (qr == null) {
            throw Util.missingProperty("qr", "qr", reader)
        }
        if (sqr == null) {
            throw Util.missingProperty("sqr", "sqr", reader)
        }
        // items may be empty but not absent, so {"qr":"a","sqr":"b"} fails here after both string
        // checks pass.
        if (items == null) {
            throw Util.missingProperty("items", "items", reader)
        }

        return FetchInviteContacts.Body(
            qr = qr,
            sqr = sqr,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchInviteContacts.Body?) {
        // Accepts non-null values only, so callers that need null output must wrap this adapter
        // with nullSafe(), as the message says.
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
        "GeneratedJsonAdapter(FetchInviteContacts.Body)"
}
