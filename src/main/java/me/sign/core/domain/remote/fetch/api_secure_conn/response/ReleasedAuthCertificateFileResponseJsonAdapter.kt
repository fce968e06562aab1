/*
 * Maps ReleasedAuthCertificateFileResponse to and from a JSON object whose "res" key holds the
 * certificate text. fromJson stores the value in a nullable local while scanning keys and checks
 * it only after endObject. toJson writes it back under "res". The string is passed through as
 * read, with no Base64 decoding or validation here.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedAuthCertificateFileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReleasedAuthCertificateFileResponse>() {
    private val options: Options = Options.of("res")

    private val crtInBase64Adapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "crtInBase64")

    override fun fromJson(reader: JsonReader): ReleasedAuthCertificateFileResponse {
        var crtInBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only "res" maps to index 0; other keys give -1 and are skipped with their values,
            // and a repeated "res" keeps the last one.
            when (reader.selectName(options)) {
                0 ->
                    crtInBase64 =
                        crtInBase64Adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "crtInBase64",
                            "res",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without "res" leaves crtInBase64 null and throws a JsonDataException naming
        // crtInBase64 and res.
        return ReleasedAuthCertificateFileResponse(
            crtInBase64 = crtInBase64 ?: throw Util.missingProperty("crtInBase64", "res", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ReleasedAuthCertificateFileResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        crtInBase64Adapter.toJson(writer, value.crtInBase64)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(57) {
            append("GeneratedJsonAdapter(").append("ReleasedAuthCertificateFileResponse").append(')')
        }
}
