/*
 * Maps FetchDocumentFile.Body to a JSON object with "qr" for userQr and "hash" for documentHash.
 * Both fields are required strings, so one string adapter serves both. fromJson accepts the keys
 * in any order, keeps the last of duplicate keys, and checks for missing keys only after the whole
 * object is consumed. toJson writes qr and then hash.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDocumentFile_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDocumentFile.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "hash")

    /**
     * Shared by both fields; the "userQr" label does not limit it to that field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchDocumentFile.Body {
        var userQr: String? = null
        var documentHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> documentHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("documentHash", "hash", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"hash":"h"} gets through the loop but throws missingProperty here for userQr,
        // reported under its JSON name qr.
        return FetchDocumentFile.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentHash ?: throw Util.missingProperty("documentHash", "hash", reader)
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

    override fun toString(): String =
        buildString(44) { append("GeneratedJsonAdapter(FetchDocumentFile.Body)") }
}
