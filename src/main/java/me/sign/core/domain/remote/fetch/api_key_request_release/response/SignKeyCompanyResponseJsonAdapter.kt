/*
 * Reads and writes SignKeyCompanyResponse as a JSON object with the keys id and company, both
 * integers. fromJson skips other keys and throws when either value is null or absent, while toJson
 * writes both keys in that order.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignKeyCompanyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignKeyCompanyResponse>() {
    private val options = JsonReader.Options.of("id", "company")
    /**
     * This single Int adapter handles both properties; company reuses it despite the keyId label.
     */
    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "keyId")

    override fun fromJson(reader: JsonReader): SignKeyCompanyResponse {
        var keyId: Int? = null
        var company: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyId = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "id", reader)
                // For {"id":3,"company":5,"id":4} the second id overwrites the first, giving keyId
                // 4 and company 5.
                1 -> company = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("company", "company", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // keyId is checked before company, so {"company":5} fails naming keyId and id.
        return SignKeyCompanyResponse(
            keyId = keyId ?: throw Util.missingProperty("keyId", "id", reader),
            company = company ?: throw Util.missingProperty("company", "company", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignKeyCompanyResponse?) {
        // Writing null throws; only a nullSafe() wrapper turns it into JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        keyIdAdapter.toJson(writer, value_.keyId)
        writer.name("company")
        keyIdAdapter.toJson(writer, value_.company)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SignKeyCompanyResponse)"
    }
}
