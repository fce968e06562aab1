/*
 * Reads and writes DocumentFileResponse as a JSON object with one required key, "res", whose value
 * must be a non-null string. fromJson loops over all keys, keeps the last "res" value, skips
 * anything else, and checks that "res" was present only after endObject.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class DocumentFileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentFileResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "res"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "documentInBase64")

    override fun fromJson(reader: JsonReader): DocumentFileResponse {
        var documentInBase64Value: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    documentInBase64Value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentInBase64",
                        "res", reader)
                }
                -1 -> {
                    // Unmatched names are not consumed by selectName, so the name and value are
                    // skipped explicitly; {"res":"abc","ok":true} yields only "abc".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An object without "res", such as {}, throws missingProperty naming documentInBase64 and
        // res.
        return DocumentFileResponse(
            documentInBase64 = documentInBase64Value ?: throw Util.missingProperty("documentInBase64",
                "res", reader)
        )
    }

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
     * 42 is the exact output length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 20 for
     * DocumentFileResponse.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter")
        append('(')
        append("DocumentFileResponse")
        append(')')
    }
}
