/*
 * Converts ReleasedKeyCertificateFilesResponse to and from a JSON object keyed "id", "crt", "pdf"
 * and "cacrt". fromJson fills one local nullable per key in a single pass, ignores unknown keys,
 * and then requires all four values before it builds the response. toJson writes the keys back in
 * the order of the options table. The Int adapter handles "id", and one shared String adapter
 * handles the other three keys.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReleasedKeyCertificateFilesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReleasedKeyCertificateFilesResponse>() {

    /**
     * This order fixes the indexes 0 to 3 that the when branches in fromJson expect.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "crt", "pdf", "cacrt")

    private val releasedKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "releasedKeyId"
    )

    /**
     * Shared by crt, pdfB64 and crtCA; the name argument names only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "crt"
    )

    override fun fromJson(reader: JsonReader): ReleasedKeyCertificateFilesResponse {
        var releasedKeyId: Int? = null
        var crt: String? = null
        var pdfB64: String? = null
        var crtCA: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "id" throws at once instead of waiting for the missing-key
                // checks below.
                0 -> releasedKeyId = releasedKeyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("releasedKeyId", "id", reader)
                1 -> crt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crt", "crt", reader)
                2 -> pdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("pdfB64", "pdf", reader)
                3 -> crtCA = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crtCA", "cacrt", reader)
                -1 -> {
                    // Skips both the unmatched name and its value, so a nested object under an
                    // unknown key is discarded whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When several keys are absent, only the first one in this order is reported.
        if (releasedKeyId == null) throw Util.missingProperty("releasedKeyId", "id", reader)
        if (crt == null) throw Util.missingProperty("crt", "crt", reader)
        if (pdfB64 == null) throw Util.missingProperty("pdfB64", "pdf", reader)
        if (crtCA == null) throw Util.missingProperty("crtCA", "cacrt", reader)

        return ReleasedKeyCertificateFilesResponse(
            crt = crt,
            releasedKeyId = releasedKeyId,
            pdfB64 = pdfB64,
            crtCA = crtCA
        )
    }

    override fun toJson(writer: JsonWriter, value: ReleasedKeyCertificateFilesResponse?) {
        // Writing null is rejected; wrap the adapter with nullSafe() to allow it.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        releasedKeyIdAdapter.toJson(writer, value.releasedKeyId)

        writer.name("crt")
        stringAdapter.toJson(writer, value.crt)

        writer.name("pdf")
        stringAdapter.toJson(writer, value.pdfB64)

        writer.name("cacrt")
        stringAdapter.toJson(writer, value.crtCA)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReleasedKeyCertificateFilesResponse)"
}
