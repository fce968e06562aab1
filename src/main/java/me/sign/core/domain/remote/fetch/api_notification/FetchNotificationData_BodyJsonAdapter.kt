/*
 * Converts FetchNotificationData.Body to and from a JSON object whose single required key is qr.
 * fromJson skips every other key, keeps the last qr seen, and throws if qr is absent or null.
 * toJson writes just that key.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [FetchNotificationData.Body].
 */
class FetchNotificationData_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchNotificationData.Body>() {
    /**
     * With only one name, selectName returns 0 for qr and -1 for anything else.
     */
    val options: JsonReader.Options = JsonReader.Options.of("qr")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchNotificationData.Body {
        reader.beginObject()

        var userQr: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }


        reader.endObject()
        // An empty object {} reaches here with userQr still null and throws a missing-property
        // error for qr.
        return FetchNotificationData.Body(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value: FetchNotificationData.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(FetchNotificationData.Body)"
}
