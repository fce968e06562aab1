/*
 * Maps DocumentFileResponse to and from a one-key JSON object, renaming res to documentInBase64.
 * fromJson scans every key, keeps res and skips the rest, then fails if res never appeared. toJson
 * writes only res.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DocumentFileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentFileResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("res")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "documentInBase64")

    override fun fromJson(reader: JsonReader): DocumentFileResponse {
        var documentInBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for res and -1 for any other key. A null res value throws
            // unexpectedNull at once, while a missing res throws missingProperty after the object
            // closes.
            when (reader.selectName(options)) {
                0 -> documentInBase64 =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentInBase64",
                        "res", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DocumentFileResponse(documentInBase64 ?: throw Util.missingProperty("documentInBase64", "res", reader))
    }

    /**
     * Only non-null input is accepted; wrap the adapter with nullSafe() to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: DocumentFileResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        stringAdapter.toJson(writer, value_.documentInBase64)
        writer.endObject()
    }

    /**
     * 42 is the 21-char prefix plus the 20-char class name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DocumentFileResponse")
            .append(')')
    }
}
