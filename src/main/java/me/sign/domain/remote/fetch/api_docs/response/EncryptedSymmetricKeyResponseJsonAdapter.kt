/*
 * Converts EncryptedSymmetricKeyResponse to and from a JSON object with a single res string.
 * fromJson loops over the keys, keeps the last res value and skips all others. It throws if res is
 * null or absent. toJson writes that one key back.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedSymmetricKeyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EncryptedSymmetricKeyResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("res")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "valueB64")

    override fun fromJson(reader: JsonReader): EncryptedSymmetricKeyResponse {
        var valueB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch 0 is res, the only entry in options; -1 covers every other key, whose name
            // and value are skipped.
            when (reader.selectName(options)) {
                0 -> valueB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "valueB64", "res", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EncryptedSymmetricKeyResponse(valueB64 ?: throw Util.missingProperty("valueB64", "res", reader))
    }

    /**
     * Throws on null input; nullSafe() is the way to allow null.
     */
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
     * 51 is the 21-char prefix plus the 29-char class name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("EncryptedSymmetricKeyResponse")
            .append(')')
    }
}
