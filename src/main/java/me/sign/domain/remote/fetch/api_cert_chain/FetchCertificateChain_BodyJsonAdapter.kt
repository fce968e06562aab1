/*
 * Reads and writes FetchCertificateChain.Body, pairing the JSON keys "qr" and "kid" with userQr
 * and releasedKeyId. fromJson loops over the object, dispatches each key by its index in options
 * and builds the body only when both keys were present. toJson writes qr, then kid.
 */
package me.sign.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCertificateChain_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchCertificateChain.Body>() {
    /**
     * Order matters: selectName returns 0 for "qr" and 1 for "kid", matching the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "kid")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val releasedKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "releasedKeyId")

    override fun fromJson(reader: JsonReader): FetchCertificateChain.Body {
        var userQr: String? = null
        var releasedKeyId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // A "kid" of null throws unexpectedNull; a repeated key overwrites the earlier
                // value.
                1 -> releasedKeyId = releasedKeyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releasedKeyId",
                    "kid", reader)
            }
        }
        reader.endObject()
        // For {"kid":7}, userQr is still null here, so missingProperty throws for qr before kid is
        // checked.
        return FetchCertificateChain.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchCertificateChain.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are always written in this order, whatever order they arrived in.
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("kid")
        releasedKeyIdAdapter.toJson(writer, value_.releasedKeyId)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("FetchCertificateChain.Body").append(')')
    }
}
