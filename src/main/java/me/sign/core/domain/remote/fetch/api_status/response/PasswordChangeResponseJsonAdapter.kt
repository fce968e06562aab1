/*
 * Converts between PasswordChangeResponse and a JSON object whose one known key, "res", holds a
 * string. fromJson matches each key against options and reads the "res" value with the string
 * adapter obtained from Moshi at construction. It builds the result only after endObject, once the
 * whole object has been read. toJson writes that one key back, so its output reads back through
 * fromJson. The options and adapter are built once per adapter instance and reused by every call.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PasswordChangeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PasswordChangeResponse>() {
    /**
     * The single name gets index 0 in selectName, and any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    /**
     * The last argument names the Kotlin property for Moshi's error messages, while the JSON key
     * stays "res".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "isPasswordChangeSuccess"
    )

    /**
     * A null "res" throws unexpectedNull, and an absent one throws missingProperty. Other keys are
     * skipped, and a repeated "res" keeps the last value.
     */
    override fun fromJson(reader: JsonReader): PasswordChangeResponse {
        // Staying null until "res" is read lets the check after the loop tell an absent key apart
        // from a present one.
        var isPasswordChangeSuccess: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isPasswordChangeSuccess = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isPasswordChangeSuccess", "res",
                        reader
                    )
                -1 -> {
                    // selectName returned -1 without consuming the name, so skipName must run
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PasswordChangeResponse(
            isPasswordChangeSuccess = isPasswordChangeSuccess ?: throw Util.missingProperty("isPasswordChangeSuccess", "res", reader)
        )
    }

    /**
     * Throws on null input; wrap with nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: PasswordChangeResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        stringAdapter.toJson(writer, value_.isPasswordChangeSuccess)
        writer.endObject()
    }

    /**
     * Capacity 44 equals the result length: 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PasswordChangeResponse").append(')')
    }
}
