/*
 * Maps FetchAddStaffNotify.Body to a four-key JSON object and back. fromJson loops over keys,
 * dispatching by option index into nullable locals. After endObject it builds the Body, throwing
 * for any required key that was absent or null. One string adapter serves qr, sqr and action,
 * while nid goes through a primitive int adapter; toJson writes qr, sqr, nid, action in that
 * order.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [FetchAddStaffNotify.Body].
 */
class FetchAddStaffNotify_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchAddStaffNotify.Body>() {
    /**
     * The index of each name selects a branch below: 0 is qr, 1 is sqr, 2 is nid, 3 is action.
     */
    val options: JsonReader.Options = JsonReader.Options.of("qr", "sqr", "nid", "action")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * nid is read as a primitive int, so a JSON number outside the Int range or with a fractional
     * part fails rather than being truncated.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "idNotify")


    override fun fromJson(reader: JsonReader): FetchAddStaffNotify.Body {
        reader.beginObject()

        var userQr: String? = null
        var sqr: String? = null
        var idNotify: Int? = null
        var action: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                1 -> sqr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sqr", "sqr", reader)

                2 -> idNotify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idNotify", "nid", reader)

                3 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)

                -1 -> {
                    // Unmatched keys are skipped along with their values, so extra fields don't
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // With an empty object the first failure is qr, since arguments evaluate in order; a
        // duplicate key keeps the last value read.
        return FetchAddStaffNotify.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            sqr ?: throw Util.missingProperty("sqr", "sqr", reader),
            idNotify ?: throw Util.missingProperty("idNotify", "nid", reader),
            action ?: throw Util.missingProperty("action", "action", reader),
        )
    }


    override fun toJson(writer: JsonWriter, value: FetchAddStaffNotify.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value.sqr)
        writer.name("nid")
        intAdapter.toJson(writer, value.idNotify)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(FetchAddStaffNotify.Body)"
}
