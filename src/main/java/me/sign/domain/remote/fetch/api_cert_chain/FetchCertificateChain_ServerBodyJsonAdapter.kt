/*
 * Converts between the JSON object {"qr": string, "server": integer} and
 * FetchCertificateChain.ServerBody, with the key "qr" mapped to the property userQr. Reading
 * matches each name against a fixed options table and sends it to one adapter per type. The values
 * are held in nullable locals, and the body is built only after the object closes with both
 * present. Writing emits both keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FetchCertificateChain_ServerBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchCertificateChain.ServerBody>() {
    /**
     * The index order here is what selectName returns, so in the when below 0 means "qr" and 1
     * means "server".
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("qr", "server")

    private val userQrAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    private val serverAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "server")

    override fun fromJson(reader: JsonReader): FetchCertificateChain.ServerBody {
        reader.beginObject()

        var userQr: String? = null
        var server: Int? = null
        while (reader.hasNext()) {
            // Unknown keys are skipped with their values, so {"qr":"a","server":2,"x":true} yields
            // ServerBody("a", 2). A repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> server = serverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server", reader)
                else -> {
                }
            }
        }
        reader.endObject()

        // A key can only be known to be absent once the whole object has been read, so these
        // checks follow endObject.
        if (userQr == null) {
            throw Util.missingProperty("userQr", "qr", reader)
        }
        if (server == null) {
            throw Util.missingProperty("server", "server", reader)
        }

        return FetchCertificateChain.ServerBody(
            userQr = userQr,
            server = server,
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchCertificateChain.ServerBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("server")
        serverAdapter.toJson(writer, value_.server)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchCertificateChain.ServerBody)"
}
