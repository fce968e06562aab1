package me.sign.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Converts FetchSignList.GetSignListBody to and from a JSON object with the keys "qr" and "fid".
 * The QR text is handled by a String adapter and the document id by an Int adapter, both obtained
 * from the supplied Moshi. Reading tolerates any key order and extra keys but needs both known
 * ones, and writing emits "qr" and then "fid".
 */
class FetchSignList_GetSignListBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSignList.GetSignListBody>() {
    /**
     * selectName maps "qr" to 0 and "fid" to 1, so reordering this list would swap the branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "fid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "documentId")

    override fun fromJson(reader: JsonReader): FetchSignList.GetSignListBody {
        var userQr: String? = null
        var documentId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"fid":4,"qr":"a1","z":1}, "fid" takes branch 1, "qr" takes branch 0, and "z"
            // gives -1 and is skipped with its value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userQr = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                // A null under either key throws at once instead of leaving the field unset.
                1 -> documentId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentId", "fid", reader)
            }
        }
        reader.endObject()
        // Missing keys are caught only after the object is read, so {"fid":4} fails on "qr".
        return FetchSignList.GetSignListBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            documentId = documentId ?: throw Util.missingProperty("documentId", "fid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchSignList.GetSignListBody?) {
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
     * Capacity 51 is the label length: 21 prefix characters, 29 for the type name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) { append("GeneratedJsonAdapter(FetchSignList.GetSignListBody)") }
}
