/*
 * Maps FetchDocuments.Body to the JSON keys "qr", "sid" and "mrid", for userQr,
 * docToSignIdFromPush and docsToSignGroupUUIDFromPush. Only userQr is required. The other two
 * fields accept JSON null or may be left out, and both cases give null. toJson names all three
 * keys on every call. A null field goes out as JSON null only when the writer's serializeNulls is
 * on; otherwise its key is dropped.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDocuments_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDocuments.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sid", "mrid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * The boxed Int type lets a JSON null come back as null rather than failing, as it would with
     * a plain Int adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "docToSignIdFromPush")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "docsToSignGroupUUIDFromPush")

    override fun fromJson(reader: JsonReader): FetchDocuments.Body {
        var userQr: String? = null
        var docToSignIdFromPush: Int? = null
        var docsToSignGroupUUIDFromPush: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // There is no null check here. An absent key and an explicit null both leave
                // docToSignIdFromPush null, so the two cases cannot be told apart after parsing.
                1 -> docToSignIdFromPush = nullableIntAdapter.fromJson(reader)
                2 -> docsToSignGroupUUIDFromPush = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FetchDocuments.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            docToSignIdFromPush,
            docsToSignGroupUUIDFromPush
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDocuments.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("sid")
        nullableIntAdapter.toJson(writer, value_.docToSignIdFromPush)
        writer.name("mrid")
        nullableStringAdapter.toJson(writer, value_.docsToSignGroupUUIDFromPush)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) { append("GeneratedJsonAdapter(FetchDocuments.Body)") }
}
