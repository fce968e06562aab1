/*
 * Converts PdfOfCsrForAuthCertificate.Body to and from a JSON object with keys qr, gakid and req.
 * fromJson fills nullable locals in any key order, skips unknown keys, and throws if any of the
 * three is null or missing. toJson writes all three in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_secure_conn.PdfOfCsrForAuthCertificate.Body

class PdfOfCsrForAuthCertificate_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "qr",
            "gakid",
            "req",
        )

    /**
     * Serves both the qr and req strings.
     */
    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * gakid is read as a primitive Int, so a value that is not an integer within Int range fails.
     */
    private val gaKidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "gaKid")

    override fun fromJson(reader: JsonReader): Body {
        reader.beginObject()
        var userQr: String? = null
        var gaKid: Int? = null
        var req: String? = null
        while (reader.hasNext()) {
            // The index follows the order of options: 0 is qr, 1 is gakid, 2 is req, and -1 marks
            // a key not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }

                1 -> {
                    gaKid = gaKidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gaKid", "gakid", reader)
                }

                2 -> {
                    req = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("req", "req", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"qr":"a","req":"b"} ends the loop with gaKid still null, so the
        // missingProperty error for gakid is thrown.
        return Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            gaKid = gaKid ?: throw Util.missingProperty("gaKid", "gakid", reader),
            req = req ?: throw Util.missingProperty("req", "req", reader),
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
        writer.name("gakid")
        // gaKid is a non-null Int, so gakid is always written as a number.
        gaKidAdapter.toJson(writer, value.gaKid)
        writer.name("req")
        userQrAdapter.toJson(writer, value.req)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(PdfOfCsrForAuthCertificate.Body)"
            .let {
                val buffer = StringBuilder(53)
                buffer.append(it).toString()
            }
}
