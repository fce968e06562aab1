/*
 * Converts SignKeyCompanyNewResponse to and from a JSON object keyed "id", "company", "crt" and
 * "cacrt". fromJson gathers each value into a local nullable and discards unknown keys. After the
 * object closes, it throws if any of the four values is missing. The result is then built
 * positionally in keyId, company, crt, crtCA order. toJson writes the same four keys in that
 * order.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignKeyCompanyNewResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignKeyCompanyNewResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "company", "crt", "cacrt")

    /**
     * Serves both Int properties, keyId and company; the name argument reflects only the first.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "keyId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "crt")

    override fun fromJson(reader: JsonReader): SignKeyCompanyNewResponse {
        var keyId: Int? = null
        var company: Int? = null
        var crt: String? = null
        var crtCA: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate keys keep the last value, so {"id":1,"id":5,...} gives keyId 5.
                0 -> keyId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "id", reader)
                1 -> company = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("company", "company", reader)
                2 -> crt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crt", "crt", reader)
                3 -> crtCA = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crtCA", "cacrt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Together with the null checks above, these checks ensure the constructor never receives
        // null for its non-null properties.
        if (keyId == null) throw Util.missingProperty("keyId", "id", reader)
        if (company == null) throw Util.missingProperty("company", "company", reader)
        if (crt == null) throw Util.missingProperty("crt", "crt", reader)
        if (crtCA == null) throw Util.missingProperty("crtCA", "cacrt", reader)

        // The arguments are positional, so they must stay in the constructor's declared order:
        // keyId, company, crt, crtCA.
        return SignKeyCompanyNewResponse(keyId, company, crt, crtCA)
    }

    override fun toJson(writer: JsonWriter, value: SignKeyCompanyNewResponse?) {
        // Null is refused; nullSafe() is needed to serialize it.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.keyId)
        writer.name("company"); intAdapter.toJson(writer, value.company)
        writer.name("crt"); stringAdapter.toJson(writer, value.crt)
        writer.name("cacrt"); stringAdapter.toJson(writer, value.crtCA)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignKeyCompanyNewResponse)"
}
