/*
 * Reads and writes EndRenewAuthCertificate.Body as a JSON object with keys qr and gakid. Both
 * fields are required, so there is no default-value path or constructor cache. Unknown keys are
 * skipped, and writing emits both keys in order.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EndRenewAuthCertificate_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EndRenewAuthCertificate.Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "gakid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "gaKid")

    /**
     * The capacity 50 matches the result exactly: 22 characters of wrapper text plus the
     * 28-character type name.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("EndRenewAuthCertificate.Body").append(')')
    }

    override
            fun fromJson(reader: JsonReader): EndRenewAuthCertificate.Body {
        reader.beginObject()
        var userQr_0: String? = null
        var gaKid_1: Int? = null
        while (reader.hasNext()) {
            // Index 0 maps to qr and index 1 to gakid, following the options order. An explicit
            // null for either key throws immediately, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userQr_0 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }
                1 -> {
                    gaKid_1 =
                        intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gaKid", "gakid", reader)
                }
            }
        }
        reader.endObject()
        // Any key still unset after the loop throws missingProperty, so both fields must appear in
        // the input object.
        return EndRenewAuthCertificate.Body(
            userQr_0 ?: throw Util.missingProperty("userQr", "qr", reader),
            gaKid_1 ?: throw Util.missingProperty("gaKid", "gakid", reader)
        )
    }

    /**
     * A null body throws instead of producing JSON null; wrap the adapter with nullSafe() to allow
     * it.
     */
    override fun toJson(writer: JsonWriter, value_: EndRenewAuthCertificate.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("gakid")
        intAdapter.toJson(writer, value_.gaKid)
        writer.endObject()
    }
}
