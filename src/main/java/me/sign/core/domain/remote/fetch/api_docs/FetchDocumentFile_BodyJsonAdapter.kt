/*
 * Converts FetchDocumentFile.Body to and from a JSON object with keys "qr" and "hash", mapped to
 * userQr and documentHash. fromJson stores each known value in a local, skips other keys, and
 * builds the body after the object ends. toJson writes both keys in that order.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FetchDocumentFile_BodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDocumentFile.Body>() {
    /**
     * selectName returns 0 for "qr" and 1 for "hash".
     */
    private val options: Options = Options.of("qr", "hash")

    /**
     * One string adapter serves both properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchDocumentFile.Body {
        var userQr: String? = null
        var documentHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown keys are skipped, a JSON null for either key throws unexpectedNull, and
                // a repeated key keeps its last value.
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> documentHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("documentHash", "hash", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties are required, so a missing "qr" or "hash" throws missingProperty instead
        // of returning.
        return FetchDocumentFile.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentHash = documentHash
                ?: throw Util.missingProperty("documentHash", "hash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDocumentFile.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.documentHash)
        writer.endObject()
    }

    /**
     * Capacity 44 equals the length of the built text.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("FetchDocumentFile.Body").append(')')
    }
}
