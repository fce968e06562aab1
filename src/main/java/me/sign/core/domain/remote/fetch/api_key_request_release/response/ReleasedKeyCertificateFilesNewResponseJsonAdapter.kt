/*
 * Reads and writes ReleasedKeyCertificateFilesNewResponse as a JSON object whose only recognised
 * key, pdf, holds pdfB64. fromJson skips every other key and throws if pdf is absent or null,
 * while toJson always emits exactly one pdf entry.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeyCertificateFilesNewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedKeyCertificateFilesNewResponse>() {
    private val options = JsonReader.Options.of("pdf")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pdfB64")

    override fun fromJson(reader: JsonReader): ReleasedKeyCertificateFilesNewResponse {
        var pdfB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If pdf appears more than once, the last value wins, because each occurrence
                // simply reassigns the local.
                0 -> pdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pdfB64", "pdf", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the missing check, so an object such as {"other":1} is fully
        // consumed and then fails with a missing-property error for pdfB64 and pdf.
        reader.endObject()
        return ReleasedKeyCertificateFilesNewResponse(
            pdfB64 = pdfB64 ?: throw Util.missingProperty("pdfB64", "pdf", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReleasedKeyCertificateFilesNewResponse?) {
        // Null is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pdf")
        stringAdapter.toJson(writer, value_.pdfB64)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReleasedKeyCertificateFilesNewResponse)"
    }
}
