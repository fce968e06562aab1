/*
 * Converts FetchSignKeyRelease.Body to and from a JSON object with the keys "rid", "qr", "sqr",
 * "pdf" and "cer", one per property. Compared with the Body2 adapter, it adds only "cer", which
 * carries signedCrtB64. fromJson reads each key into a local nullable and skips unknown keys.
 * After the object closes, it requires all five values before it constructs the result. toJson
 * writes the five keys in the same order as the options table, using one Int adapter and one
 * String adapter shared by the four text fields.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSignKeyRelease_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSignKeyRelease.Body>() {

    /**
     * Indexes 0 to 4 in this list are what selectName returns and what the when branches in
     * fromJson match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rid", "qr", "sqr", "pdf", "cer")

    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "keyId"
    )

    /**
     * This adapter is reused for userQrCode, signedQrB64, signedPdfB64 and signedCrtB64; the name
     * argument names only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userQrCode"
    )

    override fun fromJson(reader: JsonReader): FetchSignKeyRelease.Body {
        var keyId: Int? = null
        var userQrCode: String? = null
        var signedQrB64: String? = null
        var signedPdfB64: String? = null
        var signedCrtB64: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> keyId = keyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "rid", reader)
                1 -> userQrCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQrCode", "qr", reader)
                2 -> signedQrB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
                3 -> signedPdfB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedPdfB64", "pdf", reader)
                // A null "cer" value fails here with unexpectedNull, while a missing "cer" key
                // fails later with missingProperty.
                4 -> signedCrtB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedCrtB64", "cer", reader)
                -1 -> {
                    // Keys outside the table are dropped together with their values, so extra
                    // fields in the object do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (keyId == null) throw Util.missingProperty("keyId", "rid", reader)
        if (userQrCode == null) throw Util.missingProperty("userQrCode", "qr", reader)
        if (signedQrB64 == null) throw Util.missingProperty("signedQrB64", "sqr", reader)
        if (signedPdfB64 == null) throw Util.missingProperty("signedPdfB64", "pdf", reader)
        if (signedCrtB64 == null) throw Util.missingProperty("signedCrtB64", "cer", reader)

        return FetchSignKeyRelease.Body(
            keyId = keyId,
            userQrCode = userQrCode,
            signedQrB64 = signedQrB64,
            signedPdfB64 = signedPdfB64,
            signedCrtB64 = signedCrtB64
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchSignKeyRelease.Body?) {
        // Only non-null values are accepted; callers who need null output must wrap this adapter
        // with nullSafe().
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

        writer.name("cer")
        stringAdapter.toJson(writer, value.signedCrtB64)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchSignKeyRelease.Body)"
}
