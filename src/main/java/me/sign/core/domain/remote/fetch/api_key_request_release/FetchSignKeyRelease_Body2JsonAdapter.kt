/*
 * Converts FetchSignKeyRelease.Body2 to and from a JSON object with the keys rid, qr, sqr and pdf,
 * matching the @Json names on Body2. keyId goes through an Int adapter, and the three string
 * properties share one String adapter. fromJson accepts any key order and ignores unknown keys. It
 * fails at a key whose value is JSON null, and on an absent key only after the whole object is
 * read. toJson writes the four keys in options order.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for FetchSignKeyRelease.Body2.
 */
class FetchSignKeyRelease_Body2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSignKeyRelease.Body2>() {
    
    /**
     * Indices 0 to 3 map to keyId, userQrCode, signedQrB64 and signedPdfB64 in the when of
     * fromJson, so the list and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "qr", "sqr", "pdf")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "keyId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQrCode")
    
    override fun fromJson(reader: JsonReader): FetchSignKeyRelease.Body2 {
        reader.beginObject()
        var keyId: Int? = null
        var userQrCode: String? = null
        var signedQrB64: String? = null
        var signedPdfB64: String? = null
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId", "rid", reader)
                1 -> userQrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQrCode", "qr", reader)
                2 -> signedQrB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
                3 -> signedPdfB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedPdfB64", "pdf", reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // the whole value behind it, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // Missing keys are reported in property order, so {"qr":"A","pdf":"B"} fails on keyId
        // before signedQrB64.
        return FetchSignKeyRelease.Body2(
            keyId = keyId ?: throw Util.missingProperty("keyId", "rid", reader),
            userQrCode = userQrCode ?: throw Util.missingProperty("userQrCode", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
            signedPdfB64 = signedPdfB64 ?: throw Util.missingProperty("signedPdfB64", "pdf", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value: FetchSignKeyRelease.Body2?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rid")
        intAdapter.toJson(writer, value.keyId)
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQrCode)
        writer.name("sqr")
        stringAdapter.toJson(writer, value.signedQrB64)
        writer.name("pdf")
        stringAdapter.toJson(writer, value.signedPdfB64)
        writer.endObject()
    }
    
    /**
     * 47 = 20 + 1 + 25 + 1, the exact length of GeneratedJsonAdapter(FetchSignKeyRelease.Body2).
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter").append('(')
        append("FetchSignKeyRelease.Body2").append(')')
    }
}
