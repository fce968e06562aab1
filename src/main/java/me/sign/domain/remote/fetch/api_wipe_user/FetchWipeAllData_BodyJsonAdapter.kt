/*
 * Converts FetchWipeAllData.Body to and from a JSON object whose string keys qr and sqr are both
 * required and non-null. fromJson collects the two values in any order and skips unknown keys. It
 * builds the body only after the object closes, and toJson writes both keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_wipe_user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchWipeAllData_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchWipeAllData.Body>() {
    /**
     * Index 0 is qr and 1 is sqr, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr",
        "sqr")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userQr")

    /**
     * 43 is the exact length: 21 for GeneratedJsonAdapter(, 21 for FetchWipeAllData.Body and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("FetchWipeAllData.Body").append(')')
    }

    override fun fromJson(reader: JsonReader): FetchWipeAllData.Body {
        var userQr: String? = null
        var signedQrB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, while a missing key is caught only after endObject
                // when the body is built.
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr",
                    "qr", reader)
                1 -> signedQrB64 = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("signedQrB64", "sqr", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FetchWipeAllData.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr",
                reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchWipeAllData.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value.signedQrB64)
        writer.endObject()
    }
}
