/*
 * Maps SignedAuthCertificateResponse to and from a JSON object with "id" for the integer key id
 * and "crt" for the certificate string. Both fields are read into nullable locals in whatever
 * order the keys arrive. They are checked only after endObject, so a missing key is reported once
 * the whole object has been consumed. toJson writes id then crt, using these wire names instead of
 * the Kotlin property names.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignedAuthCertificateResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignedAuthCertificateResponse>() {
    private val options: Options = Options.of("id", "crt")

    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "keyId")

    private val crtInBase64Adapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "crtInBase64")

    override fun fromJson(reader: JsonReader): SignedAuthCertificateResponse {
        var keyId: Int? = null
        var crtInBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "id", 1 for "crt" and -1 for anything else, which is
            // skipped with its value; if a key repeats, its last value wins.
            when (reader.selectName(options)) {
                0 ->
                    keyId =
                        keyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "keyId",
                            "id",
                            reader,
                        )
                1 ->
                    crtInBase64 =
                        crtInBase64Adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "crtInBase64",
                            "crt",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"crt": "..."} keyId is still null, so the keyId check throws a JsonDataException
        // before crtInBase64 is looked at.
        return SignedAuthCertificateResponse(
            keyId = keyId ?: throw Util.missingProperty("keyId", "id", reader),
            crtInBase64 = crtInBase64 ?: throw Util.missingProperty("crtInBase64", "crt", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SignedAuthCertificateResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        keyIdAdapter.toJson(writer, value.keyId)
        writer.name("crt")
        crtInBase64Adapter.toJson(writer, value.crtInBase64)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("SignedAuthCertificateResponse").append(')')
        }
}
