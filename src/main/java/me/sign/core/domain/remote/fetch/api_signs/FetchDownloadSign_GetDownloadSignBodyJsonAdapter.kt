/*
 * Maps a body made of a user QR string and one signature ID onto the JSON object {"qr": ...,
 * "sid": ...} and back. fromJson gathers each key into a nullable local as it streams past, skips
 * names it does not know, and builds the body once the object closes. toJson needs a non-null
 * value and writes "qr" before "sid".
 */
package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDownloadSign_GetDownloadSignBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchDownloadSign.GetDownloadSignBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sid")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userQr")

    /**
     * This is Moshi's primitive int adapter, so "sid" must be a number that fits exactly in an
     * Int; 3.5 is rejected.
     */
    private val signIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "signId")

    override fun fromJson(reader: JsonReader): FetchDownloadSign.GetDownloadSignBody {
        var userQr: String? = null
        var signId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr",
                        "qr", reader)

                1 -> signId = signIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signId",
                        "sid", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, including nested arrays or
                    // objects, leaves the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FetchDownloadSign.GetDownloadSignBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signId = signId ?: throw Util.missingProperty("signId", "sid", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that may pass null need the
     * adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FetchDownloadSign.GetDownloadSignBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("sid")
        signIdAdapter.toJson(writer, value_.signId)
        writer.endObject()
    }

    /**
     * 59 = 21 prefix characters + 37 for the type name + 1 for ')'.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("FetchDownloadSign.GetDownloadSignBody")
        append(')')
    }
}
