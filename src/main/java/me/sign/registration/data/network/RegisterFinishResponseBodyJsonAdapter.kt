/*
 * Reads and writes RegisterFinishResponseBody as an object with a single key, "qr", mapped to
 * registeredUserQr. fromJson rejects a null "qr" at once, and rejects a missing one after the
 * object ends, so the result always holds a string. toJson writes the property back under "qr".
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RegisterFinishResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterFinishResponseBody>() {
    /**
     * The JSON key is "qr" even though the property is registeredUserQr; the error helpers below
     * receive both names for their messages.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "registeredUserQr")

    override fun fromJson(reader: JsonReader): RegisterFinishResponseBody {
        reader.beginObject()
        var registeredUserQr: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    registeredUserQr = nullableStringAdapter.fromJson(reader)
                    if (registeredUserQr == null) {
                        throw Util.unexpectedNull(
                            "registeredUserQr",
                            "qr",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Reached with null only when "qr" never appeared, since a null value has already thrown;
        // for example, {} throws missingProperty.
        return RegisterFinishResponseBody(
            registeredUserQr = registeredUserQr ?: throw Util.missingProperty("registeredUserQr", "qr", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RegisterFinishResponseBody?,
    ) {
        // Null input throws; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        nullableStringAdapter.toJson(writer, value_.registeredUserQr)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterFinishResponseBody)"
}
