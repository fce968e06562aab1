/*
 * Reads and writes RegisterByUrlResponseBody as a JSON object with keys "qr" and "phone". Both
 * properties are required. fromJson fails as soon as either key holds null, and fails again after
 * the object closes if either key never appeared. So a successful read always yields two non-null
 * strings.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RegisterByUrlResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterByUrlResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "phone")

    /**
     * Shared by both properties; null results are rejected by the checks in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "qr")

    override fun fromJson(reader: JsonReader): RegisterByUrlResponseBody {
        reader.beginObject()
        var qr: String? = null
        var phone: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    qr = nullableStringAdapter.fromJson(reader)
                    // A present but null value fails at once, naming both the property and the
                    // JSON key. For example, {"qr": null} throws here even if "phone" follows.
                    if (qr == null) {
                        throw Util.unexpectedNull(
                            "qr",
                            "qr",
                            reader,
                        )
                    }
                }

                1 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull(
                            "phone",
                            "phone",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so the elvis throws missingProperty;
        // for example, {"qr": "x"} fails on phone.
        return RegisterByUrlResponseBody(
            qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RegisterByUrlResponseBody?,
    ) {
        // Null input throws; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        nullableStringAdapter.toJson(writer, value_.qr)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterByUrlResponseBody)"
}
