/*
 * Converts FetchDocuments.Body to and from a JSON object with the keys "qr", "sid" and "mrid".
 * Only qr is required. The two push identifiers may be absent or null in both directions. Unknown
 * keys are skipped while reading.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDocuments_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDocuments.Body>() {
    val options: JsonReader.Options = JsonReader.Options.of("qr", "sid", "mrid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")
    /**
     * javaObjectType gives a boxed Integer adapter, so a JSON null for sid is read back as null
     * instead of failing.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "docToSignIdFromPush")
    private val groupUuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "docsToSignGroupUUIDFromPush")

    override fun toString(): String {
        return StringBuilder(41).append("GeneratedJsonAdapter(FetchDocuments.Body)").toString()
    }

    override fun toJson(writer: JsonWriter, value: FetchDocuments.Body?) {
        if (value == null) throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("sid")
        // A null id is still handed to the adapter, which writes a JSON null; if the writer's
        // serializeNulls is off, Moshi drops the "sid" key instead.
        integerAdapter.toJson(writer, value.docToSignIdFromPush)
        writer.name("mrid")
        groupUuidAdapter.toJson(writer, value.docsToSignGroupUUIDFromPush)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): FetchDocuments.Body {
        var userQr: String? = null
        var docToSignIdFromPush: Int? = null
        var docsToSignGroupUUIDFromPush: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // Unlike qr, a missing or null sid or mrid is accepted and simply stays null in
                // the result.
                1 -> docToSignIdFromPush = integerAdapter.fromJson(reader)
                2 -> docsToSignGroupUUIDFromPush = groupUuidAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only userQr is checked here. For example, {"qr":"x"} yields Body("x", null, null).
        return FetchDocuments.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            docToSignIdFromPush = docToSignIdFromPush,
            docsToSignGroupUUIDFromPush = docsToSignGroupUUIDFromPush
        )
    }
}
