/*
 * Converts UpdateSecureConnection.Body to and from a JSON object whose only key is qr. fromJson
 * skips any other key and throws if qr is null or absent; toJson writes qr alone.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_secure_conn.UpdateSecureConnection.Body

class UpdateSecureConnection_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): Body {
        reader.beginObject()
        var userQr: String? = null
        while (reader.hasNext()) {
            // Only index 0 or -1 can come back, as options holds one name.
            when (reader.selectName(options)) {
                0 -> {
                    userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }

                -1 -> {
                    // An unknown key needs both skipName and skipValue, or the reader would be
                    // left on its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"x":1} skips x and leaves userQr null, so it fails with a missing-property
        // error for qr.
        return Body(userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader))
    }

    override fun toJson(
        writer: JsonWriter,
        value: Body?,
    ) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value.userQr)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(UpdateSecureConnection.Body)"
            .let {
                // A capacity of 49 equals the length of the label.
                val buffer = StringBuilder(49)
                buffer.append(it).toString()
            }
}
