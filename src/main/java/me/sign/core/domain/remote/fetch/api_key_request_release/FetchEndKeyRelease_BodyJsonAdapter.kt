/*
 * Converts FetchEndKeyRelease.Body to and from a JSON object with "rid", the pending request id,
 * and "qr", the QR code. fromJson reads the keys in any order into nullable locals and skips
 * unrecognised ones. A JSON null raises an error at its key, and an absent key raises
 * Util.missingProperty after endObject. toJson writes rid and then qr.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for FetchEndKeyRelease.Body.
 */
class FetchEndKeyRelease_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchEndKeyRelease.Body>() {
    
    /**
     * rid comes first here, so index 0 is the Int branch and index 1 the String branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "qr")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "keyRequestPendingId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qrCode")
    
    override fun fromJson(reader: JsonReader): FetchEndKeyRelease.Body {
        reader.beginObject()
        var keyRequestPendingId: Int? = null
        var qrCode: String? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyRequestPendingId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyRequestPendingId", "rid", reader)
                1 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // Example: {"qr":"X"} reaches this point with keyRequestPendingId still null and throws
        // for rid.
        return FetchEndKeyRelease.Body(
            keyRequestPendingId = keyRequestPendingId ?: throw Util.missingProperty("keyRequestPendingId", "rid", reader),
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: FetchEndKeyRelease.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rid")
        intAdapter.toJson(writer, value.keyRequestPendingId)
        writer.name("qr")
        stringAdapter.toJson(writer, value.qrCode)
        writer.endObject()
    }
    
    /**
     * 45 = 20 + 1 + 23 + 1, the exact length of GeneratedJsonAdapter(FetchEndKeyRelease.Body).
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter").append('(')
        append("FetchEndKeyRelease.Body").append(')')
    }
}
