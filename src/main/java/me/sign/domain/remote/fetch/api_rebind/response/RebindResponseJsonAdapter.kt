/*
 * Reads and writes RebindResponse as a JSON object holding one required string under key "res",
 * exposed in Kotlin as qr. fromJson scans every key, keeps the last "res" value and skips
 * everything else. toJson writes that single key back.
 */
package me.sign.domain.remote.fetch.api_rebind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RebindResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RebindResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "qr")

    /**
     * The capacity of 36 is the exact length of the built text: 21 + 14 + 1 characters.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("RebindResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): RebindResponse {
        var qr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under res throws here. A body with no res key at all fails instead
                // when the object is built below.
                0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "res",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RebindResponse(
            qr = qr ?: throw Util.missingProperty("qr", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RebindResponse?) {
        // A null value is rejected outright, so callers needing nulls must wrap the adapter as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        qrAdapter.toJson(writer, value_.qr)
        writer.endObject()
    }
}
