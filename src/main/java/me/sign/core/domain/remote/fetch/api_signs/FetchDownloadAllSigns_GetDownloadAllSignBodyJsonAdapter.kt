/*
 * Converts a body holding a user QR string and a document ID to and from the JSON object {"qr":
 * ..., "fid": ...}. Moshi builds the two field adapters once, in the constructor. fromJson streams
 * the object's names into nullable locals and builds the body only after the whole object is read.
 * toJson writes both keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchDownloadAllSigns_GetDownloadAllSignBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchDownloadAllSigns.GetDownloadAllSignBody>() {
    /**
     * Index order matters: selectName returns 0 for "qr" and 1 for "fid", matching the when
     * branches below, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "fid")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userQr")

    private val documentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "documentId")

    override fun fromJson(reader: JsonReader): FetchDownloadAllSigns.GetDownloadAllSignBody {
        var userQr: String? = null
        var documentId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null on a present key fails at once; if "qr" appears twice, the later
                // value overwrites the earlier one.
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr",
                        "qr", reader)

                1 -> documentId = documentIdAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("documentId", "fid", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Missing keys are checked only after endObject, so {"qr":"x"} is read through and then
        // fails on the absent "fid".
        reader.endObject()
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
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("fid")
        documentIdAdapter.toJson(writer, value_.documentId)
        writer.endObject()
    }

    /**
     * Capacity 66 is the exact output length: a 21-character prefix, a 44-character type name and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("FetchDownloadAllSigns.GetDownloadAllSignBody")
        append(')')
    }
}
