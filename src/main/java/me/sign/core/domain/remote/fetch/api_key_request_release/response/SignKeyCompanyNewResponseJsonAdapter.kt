/*
 * Converts SignKeyCompanyNewResponse to and from a JSON object keyed id, company, crt and cacrt.
 * During fromJson each recognised key fills a nullable local, and unrecognised keys are skipped
 * together with their whole value. The response is built after endObject, once all four values are
 * present. toJson writes every key in the order id, company, crt, cacrt.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignKeyCompanyNewResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignKeyCompanyNewResponse>() {
    private val options = JsonReader.Options.of("id", "company", "crt", "cacrt")
    /**
     * This adapter is shared by keyId and company: branches 0 and 1 and both Int writes in toJson
     * go through it.
     */
    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "keyId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "crt")

    override fun fromJson(reader: JsonReader): SignKeyCompanyNewResponse {
        var keyId: Int? = null
        var company: Int? = null
        var crt: String? = null
        var crtCA: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyId = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "id", reader)
                // A company sent as JSON null throws here instead of being left unset.
                1 -> company = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("company", "company", reader)
                2 -> crt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crt", "crt", reader)
                3 -> crtCA = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crtCA", "cacrt", reader)
                -1 -> {
                    // skipName before skipValue discards an unknown key together with its value,
                    // whether scalar, array or object, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // crt is checked first, so an empty object {} fails with a missing-property error for crt.
        return SignKeyCompanyNewResponse(
            crt = crt ?: throw Util.missingProperty("crt", "crt", reader),
            keyId = keyId ?: throw Util.missingProperty("keyId", "id", reader),
            company = company ?: throw Util.missingProperty("company", "company", reader),
            crtCA = crtCA ?: throw Util.missingProperty("crtCA", "cacrt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignKeyCompanyNewResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        keyIdAdapter.toJson(writer, value_.keyId)
        writer.name("company")
        keyIdAdapter.toJson(writer, value_.company)
        writer.name("crt")
        stringAdapter.toJson(writer, value_.crt)
        writer.name("cacrt")
        stringAdapter.toJson(writer, value_.crtCA)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SignKeyCompanyNewResponse)"
    }
}
