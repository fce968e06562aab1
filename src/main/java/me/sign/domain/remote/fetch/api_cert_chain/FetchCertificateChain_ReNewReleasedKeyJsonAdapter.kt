/*
 * Converts FetchCertificateChain.ReNewReleasedKey to and from a JSON object keyed "qr", "sqr" and
 * "kid". One string adapter serves both userQr and signedQrB64, and an int adapter serves
 * releasedKeyIdToReNew. fromJson accepts the keys in any order, skips unknown ones and needs all
 * three to build the object. toJson writes them in the order qr, sqr, kid.
 */
package me.sign.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCertificateChain_ReNewReleasedKeyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchCertificateChain.ReNewReleasedKey>() {
    /**
     * Positions 0, 1 and 2 here are the values that selectName yields and that the when branches
     * match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "kid")

    /**
     * Used for both userQr and signedQrB64 below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val releasedKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "releasedKeyIdToReNew")

    override fun fromJson(reader: JsonReader): FetchCertificateChain.ReNewReleasedKey {
        var userQr: String? = null
        var signedQrB64: String? = null
        var releasedKeyIdToReNew: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr",
                    reader)
                // This is the same adapter as for "qr"; a null "sqr" throws with an error that
                // names signedQrB64.
                1 -> signedQrB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedQrB64", "sqr",
                    reader)
                2 -> releasedKeyIdToReNew = releasedKeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releasedKeyIdToReNew",
                    "kid", reader)
            }
        }
        reader.endObject()
        // The checks run in argument order, so {"kid":3} reports qr as missing first; all three
        // keys are required.
        return FetchCertificateChain.ReNewReleasedKey(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
            releasedKeyIdToReNew = releasedKeyIdToReNew ?: throw Util.missingProperty("releasedKeyIdToReNew",
                "kid", reader)
        )
    }

    /**
     * Writing a null value throws; wrap the adapter with nullSafe() to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: FetchCertificateChain.ReNewReleasedKey?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value_.signedQrB64)
        writer.name("kid")
        releasedKeyIdAdapter.toJson(writer, value_.releasedKeyIdToReNew)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("FetchCertificateChain.ReNewReleasedKey").append(')')
    }
}
