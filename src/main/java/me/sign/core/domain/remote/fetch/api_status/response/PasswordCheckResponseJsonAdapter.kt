/*
 * Maps a JSON object with one boolean key, "res", to PasswordCheckResponse.isLoginSuccessful and
 * back. fromJson walks the keys with selectName, reads "res" through a Boolean adapter taken from
 * Moshi at construction, and builds the response only after the object is closed. toJson writes
 * the same key, so its output parses back unchanged.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PasswordCheckResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PasswordCheckResponse>() {
    /**
     * "res" is index 0, the only branch besides the -1 skip path.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    /**
     * A JSON value that is not a boolean makes this adapter throw, rather than being coerced.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "isLoginSuccessful"
    )

    /**
     * A null "res" throws unexpectedNull, and an absent one throws missingProperty after
     * endObject. Unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): PasswordCheckResponse {
        // A nullable local lets a missing "res" be detected after the loop instead of defaulting
        // to false.
        var isLoginSuccessful: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isLoginSuccessful = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isLoginSuccessful", "res",
                        reader
                    )
                -1 -> {
                    // The unmatched name is still pending, so it is skipped first and then its
                    // value, whatever its type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PasswordCheckResponse(
            isLoginSuccessful = isLoginSuccessful ?: throw Util.missingProperty("isLoginSuccessful", "res", reader)
        )
    }

    /**
     * Throws on null input; wrap with nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: PasswordCheckResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The written key must equal the one in options, or fromJson would skip it and then throw
        // missingProperty.
        writer.name("res")
        booleanAdapter.toJson(writer, value_.isLoginSuccessful)
        writer.endObject()
    }

    /**
     * Capacity 43 equals the result length: 21 + 21 + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PasswordCheckResponse").append(')')
    }
}
