/*
 * Maps FetchEncryptedDocuments.Body to a JSON object with "qr" for userQr and "did" for did, both
 * required. fromJson collects values in one pass, in any key order. It keeps the last of duplicate
 * keys, skips unknown ones, and checks that both are present after endObject. toJson writes qr and
 * then did.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchEncryptedDocuments_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchEncryptedDocuments.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "did")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * This is a non-null Int adapter, so a JSON null for "did" is reported below as unexpectedNull
     * instead of being passed through.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "did")

    override fun fromJson(reader: JsonReader): FetchEncryptedDocuments.Body {
        var userQr: String? = null
        var did: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> did = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("did", "did", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"qr":"a","did":5,"did":9} builds Body("a", 9), since the later did overwrites
        // the earlier one.
        return FetchEncryptedDocuments.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            did ?: throw Util.missingProperty("did", "did", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchEncryptedDocuments.Body?) {
        // Null is refused here; use nullSafe() to write a null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("did")
        intAdapter.toJson(writer, value_.did)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(FetchEncryptedDocuments.Body)") }
}
