/*
 * Reads and writes GetChangeTrackStatusBody with Moshi's streaming reader and writer. fromJson
 * loops over the object's keys, keeps each known value in a nullable local, and builds the body
 * only after the object closes, so qr, company and fid must all be present and non-null. toJson
 * writes the same three keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchChangeDocumentTrackStatus_GetChangeTrackStatusBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson must
     * change if this order changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "company", "fid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "qr"
    )

    /**
     * This one Int adapter reads and writes both company and fid.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "companyId"
    )

    override fun fromJson(reader: JsonReader): FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody {
        reader.beginObject()
        var qr: String? = null
        var companyId: Int? = null
        var id: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                1 -> companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId", "company", reader)
                2 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "fid", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws a missing-property error
        // naming both the property and the JSON key.
        return FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
            id = id ?: throw Util.missingProperty("id", "fid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody?) {
        // The adapter rejects a null body itself; wrapping it with nullSafe() allows null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.qr)
        writer.name("company")
        intAdapter.toJson(writer, value.companyId)
        writer.name("fid")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody)"
}
