/*
 * Reads and writes Ctx through a one-key options table and Moshi's Int adapter. The missing-key
 * and null-value checks make limit_value mandatory.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CtxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ctx>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(*arrayOf<String?>("limit_value"))

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "limitValue")

    override fun fromJson(reader: JsonReader): Ctx {
        // Kept as a nullable Int so that "key never seen" can be told apart from any real number,
        // including 0.
        var limitValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    limitValue = this.intAdapter.fromJson(reader)
                    // An explicit JSON null is refused at once, since Ctx has no nullable slot for
                    // it.
                    if (limitValue == null) {
                        throw Util.unexpectedNull(
                            "limitValue",
                            "limit_value", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Checked only after the whole object is read, because the key may come after unknown
        // ones. An input of {} ends here with a missing-property error.
        if (limitValue == null) {
            throw Util.missingProperty("limitValue", "limit_value", reader)
        }
        return Ctx(limitValue)
    }

    override fun toJson(writer: JsonWriter, value_: Ctx?) {
        if (value_ == null) {
            throw NullPointerException(
                ("value_ was null! Wrap in .nullSafe() to write nullable values.").toString()
            )
        }
        writer.beginObject()
        writer.name("limit_value")
        // Boxes the primitive so it can pass through the generic JsonAdapter<Int>.
        this.intAdapter.toJson(writer, Integer.valueOf(value_.limitValue))
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(25) {
            append("GeneratedJsonAdapter(Ctx)")
        }
    }
}
