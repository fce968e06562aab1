/*
 * Reads and writes ReleasedKeyCertificateFilesNewResponse as a JSON object with the single key
 * "pdf". fromJson keeps the last non-null "pdf" value, skips every other key, and fails if "pdf"
 * never appeared. toJson writes that one key back.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeyCertificateFilesNewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedKeyCertificateFilesNewResponse>() {

    /**
     * Only "pdf" is matched, so selectName returns 0 for it and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pdf")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "pdfB64")

    override fun fromJson(reader: JsonReader): ReleasedKeyCertificateFilesNewResponse {
        var pdfB64: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pdfB64", "pdf", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // An empty object {} reaches this line with pdfB64 still null and throws missingProperty;
        // an empty string, by contrast, is accepted.
        if (pdfB64 == null) throw Util.missingProperty("pdfB64", "pdf", reader)
        return ReleasedKeyCertificateFilesNewResponse(pdfB64)
    }

    override fun toJson(writer: JsonWriter, value: ReleasedKeyCertificateFilesNewResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pdf")
        stringAdapter.toJson(writer, value.pdfB64)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReleasedKeyCertificateFilesNewResponse)"
}
