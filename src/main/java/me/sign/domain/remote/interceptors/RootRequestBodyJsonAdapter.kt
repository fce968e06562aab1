/*
 * Converts RootRequestBody to and from a JSON object whose crypt string is required while sign may
 * be null or absent. fromJson reads keys in any order, skips unknown ones and builds the body once
 * the object closes. toJson writes crypt and then sign.
 */
package me.sign.domain.remote.interceptors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RootRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RootRequestBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("crypt",
        "sign")

    private val pkcsEncryptedJsonB64Adapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "pkcsEncryptedJsonB64")

    /**
     * Typed as nullable, so a JSON null for sign passes through instead of failing.
     */
    private val pkcsEncryptedJsonSignB64Adapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pkcsEncryptedJsonSignB64")

    /**
     * 37 is 21 for GeneratedJsonAdapter( plus 15 for RootRequestBody plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RootRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): RootRequestBody {
        var pkcsEncryptedJsonB64: String? = null
        var pkcsEncryptedJsonSignB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pkcsEncryptedJsonB64 = pkcsEncryptedJsonB64Adapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("pkcsEncryptedJsonB64", "crypt", reader)
                // No null check here: a null sign is stored as is, and an absent sign leaves the
                // variable at its initial null.
                1 -> pkcsEncryptedJsonSignB64 = pkcsEncryptedJsonSignB64Adapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RootRequestBody(
            pkcsEncryptedJsonB64 = pkcsEncryptedJsonB64 ?: throw
                Util.missingProperty("pkcsEncryptedJsonB64", "crypt", reader),
            pkcsEncryptedJsonSignB64 = pkcsEncryptedJsonSignB64,
        )
    }

    override fun toJson(writer: JsonWriter, value: RootRequestBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("crypt")
        pkcsEncryptedJsonB64Adapter.toJson(writer, value.pkcsEncryptedJsonB64)
        // The sign key is always named, even when its value is null.
        writer.name("sign")
        pkcsEncryptedJsonSignB64Adapter.toJson(writer, value.pkcsEncryptedJsonSignB64)
        writer.endObject()
    }
}
