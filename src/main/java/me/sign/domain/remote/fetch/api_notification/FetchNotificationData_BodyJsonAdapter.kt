/*
 * Converts FetchNotificationData.Body to and from a JSON object whose only recognised key is qr.
 * fromJson skips every other key and requires qr to be present with a non-null string. toJson
 * writes an object with just that one key.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchNotificationData_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchNotificationData.Body>() {
    private val options: Options = Options.of("qr")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchNotificationData.Body {
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Branch 0 is qr, the sole entry in options. A second qr key replaces the first.
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with userQr still null and fails as a missing
        // property.
        return FetchNotificationData.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchNotificationData.Body?) {
        // Writing a null Body throws. Wrap the adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr"); stringAdapter.toJson(writer, value.userQr)
        writer.endObject()
    }

    /**
     * 21 + 26 + 1 gives the capacity of 48.
     */
    override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(").append("FetchNotificationData.Body").append(')') }
}
