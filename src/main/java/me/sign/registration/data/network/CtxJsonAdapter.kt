/*
 * Reads and writes the error context object, whose single key "limit_value" holds an integer
 * mapped to Ctx.limitValue. The key is required: reading rejects both a null value and an absent
 * key, and it skips any other keys.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CtxJsonAdapter(moshi: Moshi) : JsonAdapter<Ctx>() {
    private val options: JsonReader.Options = JsonReader.Options.of("limit_value")

    /**
     * This is the primitive int adapter, so the value must be a JSON number that fits in an Int.
     */
    private val limitValueAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "limitValue")

    override fun fromJson(reader: JsonReader): Ctx {
        var limitValue: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    limitValue = limitValueAdapter.fromJson(reader)
                    if (limitValue == null) {
                        throw Util.unexpectedNull("limitValue", "limit_value", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "limit_value" never appeared, limitValue is still null here, and missingProperty
        // reports it with both the Kotlin and the JSON name.
        return Ctx(
            limitValue = limitValue ?: throw Util.missingProperty("limitValue", "limit_value", reader),
        )
    }

    /**
     * Writes exactly one key; a null Ctx throws instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value_: Ctx?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limit_value")
        limitValueAdapter.toJson(writer, value_.limitValue)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(25) {
            append("GeneratedJsonAdapter(").append("Ctx").append(')')
        }
    }
}
