/*
 * Converts FetchSignKeyRelease.Body2 to and from a JSON object whose short keys "rid", "qr", "sqr"
 * and "pdf" map to its four properties. fromJson reads the object once, storing each value in a
 * local nullable, and then requires all four values before it builds the result. toJson writes the
 * same keys in a fixed order. One Int adapter and one shared String adapter, both taken from the
 * Moshi instance at construction, handle the individual values.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSignKeyRelease_Body2JsonAdapter(moshi: Moshi) : JsonAdapter<FetchSignKeyRelease.Body2>() {

    /**
     * Each key's position here is the index that selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rid", "qr", "sqr", "pdf")

    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "keyId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userQrCode"
    )

    override fun fromJson(reader: JsonReader): FetchSignKeyRelease.Body2 {
        var keyId: Int? = null
        var userQrCode: String? = null
        var signedQrB64: String? = null
        var signedPdfB64: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so {"rid":1,"rid":2} gives keyId 2.
                // An explicit JSON null throws here instead of being stored.
                0 -> keyId = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "rid", reader)
                1 -> userQrCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQrCode", "qr", reader)
                2 -> signedQrB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
                3 -> signedPdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedPdfB64", "pdf", reader)
                -1 -> {
                    // Unknown keys, such as "cer", give -1. The name and its whole value are
                    // consumed so that the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run in this order after the object closes, so when both "rid" and "pdf" are
        // absent the error names keyId.
        if (keyId == null) throw Util.missingProperty("keyId", "rid", reader)
        if (userQrCode == null) throw Util.missingProperty("userQrCode", "qr", reader)
        if (signedQrB64 == null) throw Util.missingProperty("signedQrB64", "sqr", reader)
        if (signedPdfB64 == null) throw Util.missingProperty("signedPdfB64", "pdf", reader)

        return FetchSignKeyRelease.Body2(
            userQrCode = userQrCode,
            keyId = keyId,
            signedQrB64 = signedQrB64,
            signedPdfB64 = signedPdfB64
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchSignKeyRelease.Body2?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("rid")
        keyIdAdapter.toJson(writer, value.keyId)

        writer.name("qr")
        stringAdapter.toJson(writer, value.userQrCode)

        writer.name("sqr")
        stringAdapter.toJson(writer, value.signedQrB64)

        writer.name("pdf")
        stringAdapter.toJson(writer, value.signedPdfB64)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchSignKeyRelease.Body2)"
}
