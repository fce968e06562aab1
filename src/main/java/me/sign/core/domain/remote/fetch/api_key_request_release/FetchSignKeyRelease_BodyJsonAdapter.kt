/*
 * Converts FetchSignKeyRelease.Body to and from a JSON object whose short keys rid, qr, sqr, pdf
 * and cer map to keyId, userQrCode, signedQrB64, signedPdfB64 and signedCrtB64. fromJson fills one
 * nullable local per property while scanning the object, then builds the Body only after the
 * object closes and every property has been seen. toJson writes all five keys in a fixed order,
 * and one String adapter serves all four text fields.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSignKeyRelease_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchSignKeyRelease.Body>() {
    /**
     * The position of each name is the index selectName returns, so these must stay in step with
     * branches 0 to 4 in fromJson; an unlisted key gives -1.
     */
    private val options = JsonReader.Options.of("rid", "qr", "sqr", "pdf", "cer")
    private val keyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "keyId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQrCode")

    /**
     * A key repeated in the object overwrites the earlier value, since each branch just reassigns
     * its local.
     */
    override fun fromJson(reader: JsonReader): FetchSignKeyRelease.Body {
        var keyId: Int? = null
        var userQrCode: String? = null
        var signedQrB64: String? = null
        var signedPdfB64: String? = null
        var signedCrtB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a key that is present fails here with a JsonDataException naming
                // both keyId and rid, rather than being stored and reported later as missing.
                0 -> keyId =
                    keyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keyId",
                        "rid",
                        reader
                    )

                1 -> userQrCode =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userQrCode",
                        "qr",
                        reader
                    )

                2 -> signedQrB64 =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "signedQrB64",
                        "sqr",
                        reader
                    )

                3 -> signedPdfB64 =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "signedPdfB64",
                        "pdf",
                        reader
                    )

                4 -> signedCrtB64 =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "signedCrtB64",
                        "cer",
                        reader
                    )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated left to right, so when several keys are absent the error names
        // the first in this order; for example {"rid":1} fails on userQrCode and qr.
        return FetchSignKeyRelease.Body(
            keyId = keyId ?: throw Util.missingProperty("keyId", "rid", reader),
            userQrCode = userQrCode ?: throw Util.missingProperty("userQrCode", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
            signedPdfB64 = signedPdfB64 ?: throw Util.missingProperty("signedPdfB64", "pdf", reader),
            signedCrtB64 = signedCrtB64 ?: throw Util.missingProperty("signedCrtB64", "cer", reader)
        )
    }

    /**
     * Once past the null check, every key is always written, since all five Body properties are
     * non-null.
     */
    override fun toJson(writer: JsonWriter, value_: FetchSignKeyRelease.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rid")
        keyIdAdapter.toJson(writer, value_.keyId)
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQrCode)
        writer.name("sqr")
        stringAdapter.toJson(writer, value_.signedQrB64)
        writer.name("pdf")
        stringAdapter.toJson(writer, value_.signedPdfB64)
        writer.name("cer")
        stringAdapter.toJson(writer, value_.signedCrtB64)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FetchSignKeyRelease.Body)"
    }
}
