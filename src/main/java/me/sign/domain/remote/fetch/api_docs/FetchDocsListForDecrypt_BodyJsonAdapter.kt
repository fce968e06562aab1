/*
 * Converts FetchDocsListForDecrypt.Body to and from a JSON object whose only known key, "qr",
 * holds userQr. fromJson scans every key and keeps the last "qr" value, failing if that value is
 * null or absent; toJson writes just that one key.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDocsListForDecrypt_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchDocsListForDecrypt.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchDocsListForDecrypt.Body {
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, while a missing "qr" throws only after
                // endObject below, through missingProperty.
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FetchDocsListForDecrypt.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDocsListForDecrypt.Body?) {
        // Null bodies are refused here; callers that need a JSON null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(FetchDocsListForDecrypt.Body)") }
}
