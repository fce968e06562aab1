package me.sign.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Converts FetchDownloadAllSigns.GetDownloadAllSignBody to and from a JSON object with the keys
 * "qr" and "fid". Text goes through a String adapter and the id through an Int adapter, both taken
 * from the supplied Moshi. Decoding accepts the keys in any order and requires both, while
 * encoding writes "qr" before "fid".
 */
class FetchDownloadAllSigns_GetDownloadAllSignBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchDownloadAllSigns.GetDownloadAllSignBody>() {

    /**
     * selectName returns each key's position here, 0 for "qr" and 1 for "fid", and the when
     * branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "fid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "documentId")

    override fun fromJson(reader: JsonReader): FetchDownloadAllSigns.GetDownloadAllSignBody {
        var userQr: String? = null
        var documentId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"fid":7,"qr":"a1","v":2}, "fid" takes branch 1, "qr" takes branch 0, and "v"
            // gives -1 and is skipped.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> documentId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentId", "fid", reader)
            }
        }
        reader.endObject()
        // The fields are checked only after the whole object is read, so {"qr":"a1"} fails on the
        // missing "fid".
        return FetchDownloadAllSigns.GetDownloadAllSignBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentId = documentId ?: throw Util.missingProperty("documentId", "fid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchDownloadAllSigns.GetDownloadAllSignBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        this.stringAdapter.toJson(writer, value_.userQr)
        writer.name("fid")
        this.intAdapter.toJson(writer, value_.documentId)
        writer.endObject()
    }

    /**
     * Capacity 66 is the label length: 21 prefix characters, 44 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(66) { append("GeneratedJsonAdapter(FetchDownloadAllSigns.GetDownloadAllSignBody)") }
}
