/*
 * Converts FetchUpdateToken.Body to and from a JSON object with keys qr, sqr and token. fromJson
 * collects values into nullable locals in any key order and checks the required ones after the
 * object closes. toJson writes the three keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchUpdateToken.Body

class FetchUpdateToken_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "qr",
            "sqr",
            "token",
        )

    /**
     * Shared String adapter, also used for the token value.
     */
    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val signedQrAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "signedQr")

    override fun fromJson(reader: JsonReader): Body {
        reader.beginObject()
        var userQr: String? = null
        var signedQr: String? = null
        var pushToken: String? = null
        while (reader.hasNext()) {
            // selectName gives the index of the key in options, or -1 for an unknown key, which is
            // skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is rejected at once; a missing key is caught only when Body
                    // is built.
                    userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }

                1 -> {
                    // sqr may be null or absent; both leave signedQr null.
                    signedQr = signedQrAdapter.fromJson(reader)
                }

                2 -> {
                    pushToken = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken", "token", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required qr and token are checked here, after endObject, so an object that lacks
        // either one fails even if all its other keys were valid.
        return Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQr = signedQr,
            pushToken = pushToken ?: throw Util.missingProperty("pushToken", "token", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Body?,
    ) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value.userQr)
        writer.name("sqr")
        signedQrAdapter.toJson(writer, value.signedQr)
        writer.name("token")
        userQrAdapter.toJson(writer, value.pushToken)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchUpdateToken.Body)"
            .let {
                val buffer = StringBuilder(43)
                buffer.append(it).toString()
            }
}
