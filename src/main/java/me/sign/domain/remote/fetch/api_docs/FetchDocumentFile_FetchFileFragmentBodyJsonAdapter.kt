package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps FetchDocumentFile.FetchFileFragmentBody to a JSON object with "qr", "hash" and "fragment",
 * for userQr, documentHash and fragment. fromJson fills three nullable locals in a single pass
 * over the object, keeping the last value for a repeated key. It then requires all three, with no
 * constructor defaults involved. toJson writes every field in the same order the options list
 * them.
 */
class FetchDocumentFile_FetchFileFragmentBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDocumentFile.FetchFileFragmentBody>() {
    /**
     * Positions match the when branches: 0 is qr, 1 is hash, 2 is fragment.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "hash", "fragment")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "fragment")

    override fun fromJson(reader: JsonReader): FetchDocumentFile.FetchFileFragmentBody {
        var userQr: String? = null
        var documentHash: String? = null
        var fragment: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> documentHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("documentHash", "hash", reader)
                // A JSON null for fragment fails here, and a number that does not fit an Int is
                // rejected inside intAdapter.
                2 -> fragment = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fragment", "fragment", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"qr":"a","hash":"h"} ends the loop with fragment still null, so this throws
        // missingProperty for fragment.
        return FetchDocumentFile.FetchFileFragmentBody(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentHash ?: throw Util.missingProperty("documentHash", "hash", reader),
            fragment ?: throw Util.missingProperty("fragment", "fragment", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDocumentFile.FetchFileFragmentBody?) {
        // Null is refused instead of being written as JSON null; nullSafe() is needed for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("hash")
        stringAdapter.toJson(writer, value_.documentHash)
        writer.name("fragment")
        intAdapter.toJson(writer, value_.fragment)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(61) { append("GeneratedJsonAdapter(FetchDocumentFile.FetchFileFragmentBody)") }
}
