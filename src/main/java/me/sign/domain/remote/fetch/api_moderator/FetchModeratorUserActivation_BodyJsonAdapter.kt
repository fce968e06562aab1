/*
 * Converts FetchModeratorUserActivation.Body to and from a JSON object with string keys qr and
 * uqr. fromJson reads each known key into a nullable local and skips unknown keys. It builds the
 * Body only after the object closes, so the order of keys in the input does not matter. toJson
 * writes both keys in a fixed order, qr then uqr.
 */
package me.sign.domain.remote.fetch.api_moderator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [FetchModeratorUserActivation.Body].
 */
class FetchModeratorUserActivation_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchModeratorUserActivation.Body>() {
    /**
     * The indices 0 and 1 of these names match the when branches in fromJson, so reordering the
     * names means reordering the branches too.
     */
    private val options: Options = Options.of("qr", "uqr")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moderatorQr")

    override fun fromJson(reader: JsonReader): FetchModeratorUserActivation.Body {
        var moderatorQr: String? = null
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option's index, or -1 for a name not listed. If a key
            // repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // A JSON null for qr fails here. A qr key that never appears fails only at the
                // constructor call below.
                0 -> moderatorQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moderatorQr", "qr", reader)
                1 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "uqr", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return FetchModeratorUserActivation.Body(
            moderatorQr = moderatorQr ?: throw Util.missingProperty("moderatorQr", "qr", reader),
            userQr = userQr ?: throw Util.missingProperty("userQr", "uqr", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchModeratorUserActivation.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.moderatorQr)
        writer.name("uqr")
        stringAdapter.toJson(writer, value.userQr)
        writer.endObject()
    }

    /**
     * The capacity 55 is the 21-character prefix plus the 33-character type name plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("FetchModeratorUserActivation.Body").append(')') }
}
