/*
 * Converts FetchEncryptedDocuments.Body to and from a JSON object with the keys "qr" and "did".
 * Both keys are required: a null value fails while reading, and an absent key fails once the
 * object ends. Unknown keys are skipped.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchEncryptedDocuments_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchEncryptedDocuments.Body>() {
    val options: JsonReader.Options = JsonReader.Options.of("qr", "did")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")
    /**
     * This is typed Int? even though it comes from the primitive int adapter, so a JSON null
     * reaches the elvis check in fromJson as null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "did")

    override fun toString(): String {
        return StringBuilder(50).append("GeneratedJsonAdapter(FetchEncryptedDocuments.Body)").toString()
    }

    override fun toJson(writer: JsonWriter, value: FetchEncryptedDocuments.Body?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("did")
        intAdapter.toJson(writer, value.did)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): FetchEncryptedDocuments.Body {
        var userQr: String? = null
        var did: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // An explicit "did": null is rejected here rather than becoming 0.
                1 -> did = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("did", "did", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"qr":"x"} fails with a missing did, while {"qr":"x","did":5} yields
        // Body("x", 5).
        return FetchEncryptedDocuments.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            did = did ?: throw Util.missingProperty("did", "did", reader)
        )
    }
}
