/*
 * Converts FetchDocsListForDecrypt.Body to and from a one-key JSON object, {"qr": ...}, mapped to
 * userQr. fromJson reads "qr", skips any other key, and builds the body once the object closes.
 * toJson writes the single key back.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FetchDocsListForDecrypt_BodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDocsListForDecrypt.Body>() {
    private val options: Options = Options.of("qr")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    override fun fromJson(reader: JsonReader): FetchDocsListForDecrypt.Body {
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull, and a repeated "qr" keeps the last value.
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "qr" key, such as {}, throws missingProperty here.
        return FetchDocsListForDecrypt.Body(userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader))
    }

    override fun toJson(writer: JsonWriter, value_: FetchDocsListForDecrypt.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.endObject()
    }

    /**
     * Capacity 50 is the exact length of the text built below.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("FetchDocsListForDecrypt.Body").append(')')
    }
}
