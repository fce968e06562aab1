/*
 * Parses and writes RegisterByUrlResponseBody, whose two string fields are non-null, so reading
 * checks them in two places. A JSON null for "qr" or "phone" fails as soon as it is read. A key
 * that never appears fails only after the object is closed, when the constructor arguments are
 * checked. Writing always emits both keys.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class RegisterByUrlResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterByUrlResponseBody>() {

    companion object {
        private val options: JsonReader.Options = JsonReader.Options.of("qr", "phone")
    }

    /**
     * One string adapter serves both keys. Its null result on a JSON null is what triggers the
     * unexpectedNull checks below.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "qr")

    override fun fromJson(reader: JsonReader): RegisterByUrlResponseBody? {
        var qr: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For {"qr":null,"phone":"1"}, this throws before "phone" is read, and the
                    // error names both the property and the JSON key.
                    qr = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "qr",
                        "qr",
                        reader,
                    )
                }
                1 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "phone",
                        "phone",
                        reader,
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"qr":"abc"}, the loop ends with phone still null, so missingProperty for "phone" is
        // thrown here, after endObject has already consumed the closing brace.
        return RegisterByUrlResponseBody(
            qr = qr ?: throw missingProperty("qr", "qr", reader),
            phone = phone ?: throw missingProperty("phone", "phone", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterByUrlResponseBody?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.qr)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RegisterByUrlResponseBody)"
    }
}
