/*
 * Converts ReleasedAuthCertificateFileResponse to and from a JSON object with the single key
 * "res". Its text value goes through a String adapter taken from the supplied Moshi, and nulls are
 * rejected in both directions.
 */
package me.sign.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ReleasedAuthCertificateFileResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedAuthCertificateFileResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "crtInBase64")

    override fun fromJson(reader: JsonReader): ReleasedAuthCertificateFileResponse {
        var crtInBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in a
                    // response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null under "res" throws at once; if "res" repeats, the last value is kept.
                0 -> crtInBase64 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crtInBase64", "res", reader)
            }
        }
        reader.endObject()
        // Without "res", for example {}, this throws a missing-property error rather than
        // returning an empty string.
        return ReleasedAuthCertificateFileResponse(
            crtInBase64 = crtInBase64 ?: throw Util.missingProperty("crtInBase64", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReleasedAuthCertificateFileResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        this.stringAdapter.toJson(writer, value_.crtInBase64)
        writer.endObject()
    }

    /**
     * Capacity 57 is the label length: 21 prefix characters, 35 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(57) { append("GeneratedJsonAdapter(ReleasedAuthCertificateFileResponse)") }
}
