/*
 * Converts CheckServerCrtResponse to and from a JSON object whose only required key is "res", a
 * boolean. fromJson walks the object and skips other keys. It throws if "res" is null or never
 * seen. toJson writes only "res", so isInvalid is never serialized and is recomputed by the
 * constructor on read.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "NullableBooleanElvis")
class CheckServerCrtResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckServerCrtResponse>() {

    /**
     * selectName returns 0 when the key matches "res" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("res")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isValid")

    override fun fromJson(reader: JsonReader): CheckServerCrtResponse {
        var isValid: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid", "res", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens after endObject, so a missing "res" is reported only once the whole
        // object has been consumed.
        return CheckServerCrtResponse(
            isValid = isValid ?: throw Util.missingProperty("isValid", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckServerCrtResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        booleanAdapter.toJson(writer, value.isValid)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CheckServerCrtResponse").append(')')
    }
}
