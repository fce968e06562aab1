/*
 * Reads and writes FetchCertificateChain.AuthBody as a JSON object with a single "qr" key.
 * fromJson skips every other key, keeps the last non-null "qr" value and builds the body after
 * endObject. toJson writes just that one key.
 */
package me.sign.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchCertificateChain_AuthBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchCertificateChain.AuthBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchCertificateChain.AuthBody {
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The Kotlin name userQr and the JSON name qr are both passed so that the error
                // message names each.
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
            }
        }
        reader.endObject()
        // An object without "qr", such as {}, throws missingProperty instead of returning a body.
        return FetchCertificateChain.AuthBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader)
        )
    }

    /**
     * A null value throws; callers that want null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FetchCertificateChain.AuthBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("FetchCertificateChain.AuthBody").append(')')
    }
}
