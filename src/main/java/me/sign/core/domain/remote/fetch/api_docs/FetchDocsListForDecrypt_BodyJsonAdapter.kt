package me.sign.core.domain.remote.fetch.api_docs

import J1.c_2
import f5.JsonAdapter
import f5.JsonReader
import f5.JsonWriter
import f5.Moshi
import g5.Util

internal class FetchDocsListForDecrypt_BodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchDocsListForDecrypt.Body>() {
    /**
     * Index 0 is qr, which matches the single case handled in fromJson.
     */
    private val options: c_2 = c_2.r("qr")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * Throws if qr is absent or null. Any other key is skipped.
     */
    override fun fromJson(reader: JsonReader): FetchDocsListForDecrypt.Body {
        var userQr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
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
     * Capacity 50 is the exact length: 21 for the prefix, 28 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("FetchDocsListForDecrypt.Body").append(')')
    }
}
