/*
 * Converts FetchBeginKeyRelease.BodyPDFOfCSR, made of qr, rid and req, to and from JSON. fromJson
 * stores each recognised key in a nullable local and skips any other key together with its value.
 * It builds the object only after endObject, throwing Util.missingProperty for the first absent
 * field in property order. toJson writes the three keys in the order of the options list.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for FetchBeginKeyRelease.BodyPDFOfCSR.
 */
class FetchBeginKeyRelease_BodyPDFOfCSRJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchBeginKeyRelease.BodyPDFOfCSR>() {
    
    /**
     * Indices 0 to 2 of this list are the when branches in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "rid", "req")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qrCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "requestId")
    
    override fun fromJson(reader: JsonReader): FetchBeginKeyRelease.BodyPDFOfCSR {
        reader.beginObject()
        var qrCode: String? = null
        var requestId: Int? = null
        var csrRequest: String? = null
        
        // A key seen twice keeps its last value, so "rid":3 followed by "rid":4 yields requestId
        // 4.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr", reader)
                1 -> requestId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "rid", reader)
                2 -> csrRequest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrRequest", "req", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        return FetchBeginKeyRelease.BodyPDFOfCSR(
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "rid", reader),
            csrRequest = csrRequest ?: throw Util.missingProperty("csrRequest", "req", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: FetchBeginKeyRelease.BodyPDFOfCSR?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.qrCode)
        writer.name("rid")
        intAdapter.toJson(writer, value.requestId)
        writer.name("req")
        stringAdapter.toJson(writer, value.csrRequest)
        writer.endObject()
    }
    
    /**
     * 55 is the exact length of GeneratedJsonAdapter(FetchBeginKeyRelease.BodyPDFOfCSR): 20 + 1 +
     * 33 + 1.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter").append('(')
        append("FetchBeginKeyRelease.BodyPDFOfCSR").append(')')
    }
}
