/*
 * Reads and writes EncryptedSymmetricKeyResponse as a JSON object with one required non-null
 * string key, "res". Parsing stores the last "res" seen, skips other keys, and checks that "res"
 * appeared only after endObject; writing emits just that key.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class EncryptedSymmetricKeyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EncryptedSymmetricKeyResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "res"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "valueB64")

    override fun fromJson(reader: JsonReader): EncryptedSymmetricKeyResponse {
        var valueB64Value: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "res" fails immediately, before the rest of the object is
                    // read.
                    valueB64Value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valueB64", "res",
                        reader)
                }
                -1 -> {
                    // Unknown names are not consumed by selectName, so the name and then its whole
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A body with no "res", such as {"err":1}, throws missingProperty naming valueB64 and res.
        return EncryptedSymmetricKeyResponse(
            valueB64 = valueB64Value ?: throw Util.missingProperty("valueB64", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EncryptedSymmetricKeyResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("res")
        stringAdapter.toJson(writer, value_.valueB64)
        writer.endObject()
    }

    /**
     * 51 is the exact output length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 29 for
     * EncryptedSymmetricKeyResponse.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter")
        append('(')
        append("EncryptedSymmetricKeyResponse")
        append(')')
    }
}
