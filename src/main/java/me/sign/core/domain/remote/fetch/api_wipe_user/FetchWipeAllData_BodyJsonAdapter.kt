/*
 * Reads and writes FetchWipeAllData.Body as a JSON object with the keys qr and sqr, using one
 * string adapter for both. Both keys are required: an explicit null fails inside the loop with
 * unexpectedNull, and an absent key fails after the loop with missingProperty. Unknown keys are
 * skipped. toJson writes qr and then sqr.
 */
package me.sign.core.domain.remote.fetch.api_wipe_user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import me.sign.core.domain.remote.fetch.api_wipe_user.FetchWipeAllData.Body

/**
 * JsonAdapter for [Body].
 */
public class FetchWipeAllData_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    /**
     * Index 0 fills userQr and index 1 fills signedQrB64, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): Body {
        var userQr: String? = null
        var signedQrB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userQr", "qr", reader)
                1 -> signedQrB64 = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "signedQrB64",
                    "sqr",
                    reader
                )
                else -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Body(
            userQr ?: throw missingProperty("userQr", "qr", reader),
            signedQrB64 ?: throw missingProperty("signedQrB64", "sqr", reader),
        )
    }

    /**
     * A null body is rejected; wrap the adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value_: Body?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value_.signedQrB64)
        writer.endObject()
    }

    /**
     * 43 is the exact result length: 21 for the prefix, 21 for FetchWipeAllData.Body and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("FetchWipeAllData.Body")
        append(')')
    }
}
