/*
 * Reads and writes FetchTelbeRexCrt.BodyWithCsr as a JSON object with the string keys req and qr.
 * A single string adapter serves both fields. Each key is required and non-null, unknown keys are
 * skipped, and output always lists req before qr.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchTelbeRexCrt_BodyWithCsrJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchTelbeRexCrt.BodyWithCsr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("req", "qr")

    /**
     * This one adapter is reused for both req and qr, because the two fields share the non-null
     * String type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "req")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("FetchTelbeRexCrt.BodyWithCsr").append(')')
    }

    override
            fun fromJson(reader: JsonReader): FetchTelbeRexCrt.BodyWithCsr {
        reader.beginObject()
        var req_0: String? = null
        var qr_1: String? = null
        while (reader.hasNext()) {
            // Index 0 is req and index 1 is qr, following the options order. A JSON null for
            // either throws unexpectedNull, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    req_0 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("req", "req", reader)
                }
                1 -> {
                    qr_1 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("qr", "qr", reader)
                }
            }
        }
        reader.endObject()
        // Missing keys are reported only after endObject, so an input holding only qr fails here
        // with missingProperty for req.
        return FetchTelbeRexCrt.BodyWithCsr(
            req_0 ?: throw Util.missingProperty("req", "req", reader),
            qr_1 ?: throw Util.missingProperty("qr", "qr", reader)
        )
    }

    /**
     * A null body throws, so callers that pass null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FetchTelbeRexCrt.BodyWithCsr?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req")
        stringAdapter.toJson(writer, value_.req)
        writer.name("qr")
        stringAdapter.toJson(writer, value_.qr)
        writer.endObject()
    }
}
