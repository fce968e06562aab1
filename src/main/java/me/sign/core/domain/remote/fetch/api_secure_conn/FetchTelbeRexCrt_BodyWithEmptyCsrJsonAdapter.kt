/*
 * Converts FetchTelbeRexCrt.BodyWithEmptyCsr, a one-field object keyed qr, to and from JSON. Every
 * other key in the input is skipped. That means a payload that also carries req still parses, with
 * req dropped.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchTelbeRexCrt_BodyWithEmptyCsrJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchTelbeRexCrt.BodyWithEmptyCsr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "qr")

    /**
     * The capacity 58 is only a size hint for the builder.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("FetchTelbeRexCrt.BodyWithEmptyCsr").append(')')
    }

    override
            fun fromJson(reader: JsonReader): FetchTelbeRexCrt.BodyWithEmptyCsr {
        reader.beginObject()
        var qr_0: String? = null
        while (reader.hasNext()) {
            // Only qr matches, at index 0. Any other name returns -1, and its value, including
            // nested objects or arrays, is skipped whole.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    qr_0 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("qr", "qr", reader)
                }
            }
        }
        reader.endObject()
        // An object without qr, including an empty object, throws missingProperty here.
        return FetchTelbeRexCrt.BodyWithEmptyCsr(
            qr_0 ?: throw Util.missingProperty("qr", "qr", reader)
        )
    }

    /**
     * A null body throws rather than writing JSON null; wrap with nullSafe() to accept it.
     */
    override fun toJson(writer: JsonWriter, value_: FetchTelbeRexCrt.BodyWithEmptyCsr?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.qr)
        writer.endObject()
    }
}
