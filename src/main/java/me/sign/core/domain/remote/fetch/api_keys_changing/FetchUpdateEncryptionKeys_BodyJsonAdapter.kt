/*
 * Reads and writes FetchUpdateEncryptionKeys.Body as a JSON object with keys qr and keys. The keys
 * value is a nested JSON object, handled by a Moshi map adapter built for Map<Integer, String>.
 * fromJson scans the outer object, fills two nullable locals and constructs the Body only when
 * both were present and non-null. toJson writes qr, then keys, and requires a non-null Body. Any
 * other key in the outer object is ignored on read.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class FetchUpdateEncryptionKeys_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchUpdateEncryptionKeys.Body>() {
    /**
     * Index 0 is qr and index 1 is keys, matching the when branches in fromJson.
     */
    private val options: Options = Options.of("qr", "keys")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * The map adapter reads the nested object's names, which JSON holds as strings, through the
     * Int key adapter. So {"3":"abc"} becomes mapOf(3 to "abc"), and on write the Int keys become
     * names again.
     */
    private val mapAdapter: JsonAdapter<Map<Int, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                Integer::class.java,
                String::class.java,
            ),
            emptySet(),
            "reEncryptedSymmetricKeys",
        )

    override fun toString(): String =
        buildString(52) {
            append("GeneratedJsonAdapter(FetchUpdateEncryptionKeys.Body)")
        }

    override fun fromJson(reader: JsonReader): FetchUpdateEncryptionKeys.Body? {
        reader.beginObject()
        var userQrValue: String? = null
        var reEncryptedSymmetricKeysValue: Map<Int, String>? = null
        while (reader.hasNext()) {
            when (
                reader.selectName(options)
            ) {
                -1 -> {
                    // Unknown outer keys are skipped; only qr and keys are kept.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    userQrValue =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                // An empty object {} is valid and gives an empty map. A JSON null in place of the
                // object throws.
                1 ->
                    reEncryptedSymmetricKeysValue =
                        mapAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("reEncryptedSymmetricKeys", "keys", reader)
            }
        }
        reader.endObject()
        // Both locals must be set by now. For example, {"qr":"a"} alone throws a missing-property
        // error for reEncryptedSymmetricKeys named keys.
        return FetchUpdateEncryptionKeys.Body(
            userQr = userQrValue ?: throw Util.missingProperty("userQr", "qr", reader),
            reEncryptedSymmetricKeys =
                reEncryptedSymmetricKeysValue
                    ?: throw Util.missingProperty("reEncryptedSymmetricKeys", "keys", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FetchUpdateEncryptionKeys.Body?,
    ) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("keys")
        // The map is written as a nested JSON object keyed by the id numbers, with the strings as
        // values.
        mapAdapter.toJson(writer, value.reEncryptedSymmetricKeys)
        writer.endObject()
    }
}
