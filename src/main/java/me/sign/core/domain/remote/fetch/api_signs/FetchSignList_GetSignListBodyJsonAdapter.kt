/*
 * Reads and writes the sign-list request body as a JSON object with a QR string under "qr" and an
 * integer document ID under "fid". Its key names and field types match the download-all body
 * adapter, so the same JSON text parses into either type; only the target class differs. Both
 * properties are required on input and always written on output.
 */
package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchSignList_GetSignListBodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchSignList.GetSignListBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "fid")

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userQr")

    private val documentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "documentId")

    /**
     * Example: {"fid":7,"extra":[1,2],"qr":"abc"} sets documentId to 7, skips "extra" entirely,
     * sets userQr to "abc" and returns a body with both values.
     */
    override fun fromJson(reader: JsonReader): FetchSignList.GetSignListBody {
        var userQr: String? = null
        var documentId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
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
        // A null documentId at this point means "fid" never appeared, because a JSON null would
        // already have thrown inside the loop.
        reader.endObject()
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
        userQrAdapter.toJson(writer, value_.userQr)
        writer.name("fid")
        documentIdAdapter.toJson(writer, value_.documentId)
        writer.endObject()
    }

    /**
     * 51 is the exact length of the built name: 21 + 29 + 1.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("FetchSignList.GetSignListBody")
        append(')')
    }
}
