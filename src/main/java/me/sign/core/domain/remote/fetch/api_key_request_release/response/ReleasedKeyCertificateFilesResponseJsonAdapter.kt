/*
 * Maps ReleasedKeyCertificateFilesResponse to a JSON object keyed id, crt, pdf and cacrt. fromJson
 * collects each value into a nullable local and skips unknown keys. It constructs the response
 * only after the object closes, so a missing or null key fails the whole parse. toJson writes the
 * same four keys back in the order id, crt, pdf, cacrt.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeyCertificateFilesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedKeyCertificateFilesResponse>() {
    /**
     * The position in this list is the index selectName returns, matching branches 0 to 3 below.
     */
    private val options = JsonReader.Options.of("id", "crt", "pdf", "cacrt")
    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "releasedKeyId")
    /**
     * Despite its label, this one String adapter reads and writes crt, pdf and cacrt alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "crt")

    override fun fromJson(reader: JsonReader): ReleasedKeyCertificateFilesResponse {
        var releasedKeyId: Int? = null
        var crt: String? = null
        var pdfB64: String? = null
        var crtCA: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value for any known key throws at once, naming both the Kotlin property
                // and the JSON key, for example releasedKeyId and id.
                0 -> releasedKeyId = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("releasedKeyId", "id", reader)
                1 -> crt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crt", "crt", reader)
                2 -> pdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pdfB64", "pdf", reader)
                3 -> crtCA = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crtCA", "cacrt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in the written argument order, with crt first, so for {"id":7} the error
        // names crt rather than pdfB64 or crtCA.
        return ReleasedKeyCertificateFilesResponse(
            crt = crt ?: throw Util.missingProperty("crt", "crt", reader),
            releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "id", reader),
            pdfB64 = pdfB64 ?: throw Util.missingProperty("pdfB64", "pdf", reader),
            crtCA = crtCA ?: throw Util.missingProperty("crtCA", "cacrt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReleasedKeyCertificateFilesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        keyIdAdapter.toJson(writer, value_.releasedKeyId)
        writer.name("crt")
        stringAdapter.toJson(writer, value_.crt)
        writer.name("pdf")
        stringAdapter.toJson(writer, value_.pdfB64)
        writer.name("cacrt")
        stringAdapter.toJson(writer, value_.crtCA)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ReleasedKeyCertificateFilesResponse)"
    }
}
