/*
 * Maps AuthCertificatePendingResponse to and from a JSON object whose "res" entry holds the
 * request id. fromJson reads keys in any order into a nullable local. It builds the response only
 * after endObject, so a missing key is caught at the end. toJson writes the value back under
 * "res", not under the Kotlin property name.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthCertificatePendingResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthCertificatePendingResponse>() {
    private val options: Options = Options.of("res")

    private val requestIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "requestId")

    override fun fromJson(reader: JsonReader): AuthCertificatePendingResponse {
        var requestId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "res" and -1 for any other key, whose name and value are
            // skipped so extra fields are tolerated; a repeated "res" overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 ->
                    requestId =
                        requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "requestId",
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
        // For {} requestId stays null and this throws a JsonDataException naming requestId and
        // res.
        return AuthCertificatePendingResponse(
            requestId = requestId ?: throw Util.missingProperty("requestId", "res", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthCertificatePendingResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(52) {
            append("GeneratedJsonAdapter(").append("AuthCertificatePendingResponse").append(')')
        }
}
