package me.sign.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Converts FetchDownloadSign.GetDownloadSignBody to and from a JSON object with the keys "qr" and
 * "sid". Text goes through a String adapter and the id through an Int adapter, both taken from the
 * supplied Moshi. Decoding accepts the keys in any order but needs both, and encoding writes "qr"
 * first, then "sid".
 */
class FetchDownloadSign_GetDownloadSignBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchDownloadSign.GetDownloadSignBody>() {

    /**
     * The index of each name is what selectName returns: 0 for "qr" and 1 for "sid", matching the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "sid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "signId")

    override fun fromJson(reader: JsonReader): FetchDownloadSign.GetDownloadSignBody {
        var userQr: String? = null
        var signId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Given {"sid":3,"qr":"a1","t":0}, "sid" sets signId to 3, "qr" sets userQr, and "t"
            // returns -1 and is discarded.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // A null under either key throws immediately, naming both the property and the
                // JSON key.
                1 -> signId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signId", "sid", reader)
            }
        }
        reader.endObject()
        // {"qr":"a1"} is read to the end and then fails because "sid" is missing.
        return FetchDownloadSign.GetDownloadSignBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signId = signId ?: throw Util.missingProperty("signId", "sid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDownloadSign.GetDownloadSignBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value_.userQr)
        writer.name("sid")
        this.intAdapter.toJson(writer, value_.signId)
        writer.endObject()
    }

    /**
     * Capacity 59 is the label length: 21 prefix characters, 37 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(59) { append("GeneratedJsonAdapter(FetchDownloadSign.GetDownloadSignBody)") }
}
