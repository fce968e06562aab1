/*
 * Serialises FetchUpdateEncryptionKeys.Body as a JSON object with keys "qr" and "keys", and parses
 * it back. fromJson reads both into nullable locals in one pass and skips other keys. It throws at
 * once on a null value, and after endObject on a missing key. toJson writes "qr" then "keys".
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class FetchUpdateEncryptionKeys_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchUpdateEncryptionKeys.Body>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("qr", "keys")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "userQr")

    /**
     * Map keys use the boxed Integer type. JSON object names are strings, so an entry 7 to "abc"
     * travels as {"7":"abc"}, and Moshi's map adapter turns the name back into 7 when reading.
     */
    private val mapIntToStringAdapter: JsonAdapter<Map<Int, String>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, String::class.java),
            emptySet(),
            "reEncryptedSymmetricKeys"
        )

    override fun fromJson(reader: JsonReader): FetchUpdateEncryptionKeys.Body {
        var userQr: String? = null
        var reEncryptedSymmetricKeys: Map<Int, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "qr" and 1 is "keys". A -1 marks an unknown name that was not consumed,
            // so it is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> reEncryptedSymmetricKeys = mapIntToStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reEncryptedSymmetricKeys", "keys", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // An empty "keys" object passes and gives an empty map; only an absent or null value
        // fails.
        return FetchUpdateEncryptionKeys.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            reEncryptedSymmetricKeys = reEncryptedSymmetricKeys
                ?: throw Util.missingProperty("reEncryptedSymmetricKeys", "keys", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchUpdateEncryptionKeys.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr");   stringAdapter.toJson(writer, value.userQr)
        writer.name("keys"); mapIntToStringAdapter.toJson(writer, value.reEncryptedSymmetricKeys)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchUpdateEncryptionKeys.Body)"
}
