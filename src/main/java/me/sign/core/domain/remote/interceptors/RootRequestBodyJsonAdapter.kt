/*
 * Maps RootRequestBody to a JSON object with the keys crypt and sign. crypt is required and fails
 * on either null or absence. sign is optional, and both an absent key and an explicit null leave
 * it null. Two adapters of the same String type exist so that the one for sign can be typed as
 * nullable. toJson writes both keys, and how a null sign appears depends on the writer's
 * null-serialization setting.
 */
package me.sign.core.domain.remote.interceptors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [RootRequestBody].
 */
public class RootRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RootRequestBody>() {
    /**
     * Index 0 fills pkcsEncryptedJsonB64 and index 1 fills pkcsEncryptedJsonSignB64; the JSON keys
     * differ from the property names, so keep the two in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("crypt", "sign")

    private val pkcsEncryptedJsonB64Adapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pkcsEncryptedJsonB64",
    )

    /**
     * Declared as String? so a null read for sign is stored as is instead of raising an error.
     */
    private val pkcsEncryptedJsonSignB64Adapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pkcsEncryptedJsonSignB64",
    )

    override fun fromJson(reader: JsonReader): RootRequestBody {
        var pkcsEncryptedJsonB64: String? = null
        var pkcsEncryptedJsonSignB64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pkcsEncryptedJsonB64 = pkcsEncryptedJsonB64Adapter.fromJson(reader)
                    ?: throw unexpectedNull("pkcsEncryptedJsonB64", "crypt", reader)
                // There is no null check here, so a later "sign": null overrides an earlier value.
                1 -> pkcsEncryptedJsonSignB64 = pkcsEncryptedJsonSignB64Adapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // crypt is checked only after endObject, so a body without it fails here even when sign
        // was present.
        return RootRequestBody(pkcsEncryptedJsonB64 ?: throw
                missingProperty("pkcsEncryptedJsonB64", "crypt", reader),
            pkcsEncryptedJsonSignB64,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RootRequestBody?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("crypt")
        pkcsEncryptedJsonB64Adapter.toJson(writer, value_.pkcsEncryptedJsonB64)
        writer.name("sign")
        pkcsEncryptedJsonSignB64Adapter.toJson(writer, value_.pkcsEncryptedJsonSignB64)
        writer.endObject()
    }

    /**
     * 37 is the exact result length: 21 for the prefix, 15 for RootRequestBody and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("RootRequestBody")
        append(')')
    }
}
