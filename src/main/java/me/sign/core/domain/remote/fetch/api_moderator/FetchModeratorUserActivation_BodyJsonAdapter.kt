/*
 * Converts FetchModeratorUserActivation.Body to and from a JSON object with two required string
 * keys. fromJson walks the object's keys, matches each against options by index, and fills
 * nullable locals. It builds the Body only after endObject, so a missing or null value throws
 * instead of yielding a partial object. toJson writes both keys in a fixed order through the one
 * shared string adapter.
 */
package me.sign.core.domain.remote.fetch.api_moderator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [FetchModeratorUserActivation.Body].
 */
class FetchModeratorUserActivation_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchModeratorUserActivation.Body>() {
    /**
     * Index order is what the when branches below rely on: 0 is qr, 1 is uqr.
     */
    val options: JsonReader.Options = JsonReader.Options.of("qr", "uqr")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "moderatorQr")

    override fun fromJson(reader: JsonReader): FetchModeratorUserActivation.Body {
        reader.beginObject()

        var moderatorQr: String? = null
        var userQr: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> moderatorQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moderatorQr", "qr", reader)

                1 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "uqr", reader)

                -1 -> {
                    // An unknown key gives -1, and its name and value are skipped so extra fields
                    // are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }


        reader.endObject()
        // Arguments are checked left to right, so an empty object reports qr missing before uqr; a
        // repeated key keeps its last value.
        return FetchModeratorUserActivation.Body(
            moderatorQr ?: throw Util.missingProperty("moderatorQr", "qr", reader),
            userQr ?: throw Util.missingProperty("userQr", "uqr", reader)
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


    override fun toString(): String = "GeneratedJsonAdapter(FetchModeratorUserActivation.Body)"
}
