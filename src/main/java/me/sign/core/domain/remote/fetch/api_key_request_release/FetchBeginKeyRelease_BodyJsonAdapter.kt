/*
 * Converts FetchBeginKeyRelease.Body to and from JSON under the short keys qr, rid, hk, req, sreq,
 * p7 and csrsign given by the @Json annotations on Body. Six string properties share one String
 * adapter, and rid goes through an Int adapter. fromJson accepts the keys in any order and skips
 * unknown ones. Once the object is closed, it throws if any of the seven keys never appeared.
 * toJson writes all seven keys in the order of the options list.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for FetchBeginKeyRelease.Body.
 */
class FetchBeginKeyRelease_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchBeginKeyRelease.Body>() {
    
    /**
     * Positions 0 to 6 must stay in step with the when branches in fromJson and with the Body
     * property each branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "rid", "hk", "req", "sreq", "p7", "csrsign")
    /**
     * One adapter serves all six string properties; the field name passed is only the first
     * property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qrCode")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "requestId")
    
    override fun fromJson(reader: JsonReader): FetchBeginKeyRelease.Body {
        reader.beginObject()
        var qrCode: String? = null
        var requestId: Int? = null
        var symmetricKeyB64: String? = null
        var csrRequest: String? = null
        var signedCsr: String? = null
        var p7Csr: String? = null
        var csrSign: String? = null
        
        // Example: {"rid":7,"extra":true,"qr":"A",...} reads rid as 7, gets -1 for "extra" and
        // drops both its name and its value, then reads qr, so key order and extra keys do not
        // matter.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once and names both the Kotlin property and its JSON key,
                // rather than waiting for the missing-property check below.
                0 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr", reader)
                1 -> requestId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "rid", reader)
                2 -> symmetricKeyB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symmetricKeyB64", "hk", reader)
                3 -> csrRequest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrRequest", "req", reader)
                4 -> signedCsr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedCsr", "sreq", reader)
                5 -> p7Csr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p7Csr", "p7", reader)
                6 -> csrSign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrSign", "csrsign", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // The checks run in property order, so an empty object {} fails on qrCode first even
        // though every other key is also absent.
        return FetchBeginKeyRelease.Body(
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
            requestId = requestId ?: throw Util.missingProperty("requestId", "rid", reader),
            symmetricKeyB64 = symmetricKeyB64 ?: throw Util.missingProperty("symmetricKeyB64", "hk", reader),
            csrRequest = csrRequest ?: throw Util.missingProperty("csrRequest", "req", reader),
            signedCsr = signedCsr ?: throw Util.missingProperty("signedCsr", "sreq", reader),
            p7Csr = p7Csr ?: throw Util.missingProperty("p7Csr", "p7", reader),
            csrSign = csrSign ?: throw Util.missingProperty("csrSign", "csrsign", reader)
        )
    }
    
    /**
     * All Body properties are non-null, so only the value itself can be null here; writing an
     * optional body needs the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: FetchBeginKeyRelease.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.qrCode)
        writer.name("rid")
        intAdapter.toJson(writer, value.requestId)
        writer.name("hk")
        stringAdapter.toJson(writer, value.symmetricKeyB64)
        writer.name("req")
        stringAdapter.toJson(writer, value.csrRequest)
        writer.name("sreq")
        stringAdapter.toJson(writer, value.signedCsr)
        writer.name("p7")
        stringAdapter.toJson(writer, value.p7Csr)
        writer.name("csrsign")
        stringAdapter.toJson(writer, value.csrSign)
        writer.endObject()
    }
    
    /**
     * 47 is the exact length of GeneratedJsonAdapter(FetchBeginKeyRelease.Body): 20 + 1 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter").append('(')
        append("FetchBeginKeyRelease.Body").append(')')
    }
}
