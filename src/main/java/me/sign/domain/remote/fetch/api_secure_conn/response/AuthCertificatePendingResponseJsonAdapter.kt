/*
 * Converts AuthCertificatePendingResponse to and from a JSON object with the single key "res". The
 * value is read and written through an Int adapter from the supplied Moshi, and both directions
 * reject nulls.
 */
package me.sign.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class AuthCertificatePendingResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthCertificatePendingResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "requestId")

    override fun fromJson(reader: JsonReader): AuthCertificatePendingResponse {
        var requestId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so {"res":5,"x":[1]} still
                    // gives requestId 5.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null under "res" throws at once; if "res" repeats, the last value is kept.
                0 -> requestId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "res", reader)
            }
        }
        reader.endObject()
        // An object without "res", such as {}, throws a missing-property error.
        return AuthCertificatePendingResponse(
            requestId = requestId ?: throw Util.missingProperty("requestId", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthCertificatePendingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        this.intAdapter.toJson(writer, value_.requestId)
        writer.endObject()
    }

    /**
     * Capacity 52 is the label length: 21 prefix characters, 30 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(52) { append("GeneratedJsonAdapter(AuthCertificatePendingResponse)") }
}
