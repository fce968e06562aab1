/*
 * Maps TelbeRexResponseWithRequestId to and from a JSON object whose "res" key holds the integer
 * request id. fromJson scans keys into a nullable local and checks it only after endObject, while
 * toJson writes the id back under "res".
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TelbeRexResponseWithRequestIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TelbeRexResponseWithRequestId>() {
    private val options: Options = Options.of("res")

    private val requestIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "requestId")

    override fun fromJson(reader: JsonReader): TelbeRexResponseWithRequestId {
        var requestId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "res"; -1 marks any other key, which is skipped along with its value, and
            // a repeated "res" keeps the last value.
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
        // Without "res", requestId is null and a JsonDataException naming requestId and res is
        // thrown; there is no default of 0.
        return TelbeRexResponseWithRequestId(
            requestId = requestId ?: throw Util.missingProperty("requestId", "res", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TelbeRexResponseWithRequestId?) {
        // Null values are refused; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(54) {
            append("GeneratedJsonAdapter(").append("TelbeRexResponseWithRequestId").append(')')
        }
}
