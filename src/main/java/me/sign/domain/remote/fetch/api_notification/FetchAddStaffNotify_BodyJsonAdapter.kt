/*
 * Converts FetchAddStaffNotify.Body to and from a four-key JSON object. fromJson fills one
 * nullable local per key and then builds the Body. It throws if any key is absent or null. Three
 * string fields share stringAdapter, and nid alone goes through intAdapter. toJson emits qr, sqr,
 * nid and action in that order.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchAddStaffNotify_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchAddStaffNotify.Body>() {
    /**
     * The order of the names fixes the branch numbers 0 to 3 used in fromJson.
     */
    private val options: Options = Options.of("qr", "sqr", "nid", "action")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")
    /**
     * This adapter is built for the primitive int type, so nid must be a JSON number. A null there
     * is not accepted.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "idNotify")

    override fun fromJson(reader: JsonReader): FetchAddStaffNotify.Body {
        var userQr: String? = null
        var sqr: String? = null
        var idNotify: Int? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any name outside the four options returns -1 and is skipped together with its value.
            // A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> sqr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sqr", "sqr", reader)
                // nid maps to the Kotlin property idNotify, so errors name both: idNotify for the
                // property and nid for the JSON key.
                2 -> idNotify = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idNotify", "nid", reader)
                3 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Checking happens here, after endObject, so every key has already been read. An input of
        // {"qr":"a","sqr":"b","nid":1} fails on action.
        return FetchAddStaffNotify.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            sqr = sqr ?: throw Util.missingProperty("sqr", "sqr", reader),
            idNotify = idNotify ?: throw Util.missingProperty("idNotify", "nid", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchAddStaffNotify.Body?) {
        // A null Body is refused. Callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr"); stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr"); stringAdapter.toJson(writer, value.sqr)
        writer.name("nid"); intAdapter.toJson(writer, value.idNotify)
        writer.name("action"); stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    /**
     * Capacity 46 = 21 prefix + 24 for FetchAddStaffNotify.Body + 1.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("FetchAddStaffNotify.Body").append(')') }
}
