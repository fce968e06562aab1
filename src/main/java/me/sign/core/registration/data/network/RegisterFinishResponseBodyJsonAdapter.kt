/*
 * Maps the single required "qr" key to RegisterFinishResponseBody.registeredUserQr. Reading throws
 * if the value is JSON null, or if the key is still absent once the object is closed; any other
 * key is skipped. Writing emits only "qr", so the Kotlin property name never appears in the JSON.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class RegisterFinishResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterFinishResponseBody>() {

    companion object {
        private val options: JsonReader.Options = JsonReader.Options.of("qr")
    }

    /**
     * The name given at lookup differs from the JSON key "qr"; only the options table decides
     * which key is matched.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "registeredUserQr")

    override fun fromJson(reader: JsonReader): RegisterFinishResponseBody? {
        var registeredUserQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Errors carry both names, "registeredUserQr" and "qr", so a failure can be
                    // traced from either the Kotlin side or the payload.
                    registeredUserQr = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "registeredUserQr",
                        "qr",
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
        // An empty object {} reaches this point with the local still null and fails here.
        return RegisterFinishResponseBody(
            registeredUserQr = registeredUserQr ?: throw missingProperty(
                "registeredUserQr",
                "qr",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterFinishResponseBody?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.registeredUserQr)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RegisterFinishResponseBody)"
    }
}
