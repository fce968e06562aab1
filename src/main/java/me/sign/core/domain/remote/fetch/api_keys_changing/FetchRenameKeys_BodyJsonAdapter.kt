/*
 * Serializes FetchRenameKeys.Body as a JSON object with keys qr, sqr and kids, and parses it back.
 * Parsing loops over the object's keys, resolves each through the option table and stores the
 * value in a nullable local. After endObject it assembles the Body, throwing if any key never
 * appeared. Serializing requires a non-null Body and writes the three keys in a fixed order. The
 * wire format is the same as the delete-keys body, with the same short names.
 */
package me.sign.core.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options

class FetchRenameKeys_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchRenameKeys.Body>() {
    /**
     * selectName returns 0 for qr, 1 for sqr and 2 for kids, and the when branches depend on that
     * order.
     */
    private val options: Options = Options.of("qr", "sqr", "kids")

    /**
     * This single adapter handles both string fields, userQr and signedQrB64.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    /**
     * It reads a JSON array of numbers into List<Int>; for example, [1,2,3] gives listOf(1,2,3).
     */
    private val listAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Integer::class.java), emptySet(), "keyIds")

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(FetchRenameKeys.Body)") }

    override fun fromJson(reader: JsonReader): FetchRenameKeys.Body? {
        reader.beginObject()
        var userQrValue: String? = null
        var signedQrB64Value: String? = null
        var keyIdsValue: List<Int>? = null
        while (reader.hasNext()) {
            when (
                reader.selectName(options)
            ) {
                -1 -> {
                    // Unrecognized keys are discarded with their values so that unrelated fields
                    // in the payload do not abort parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for qr throws at once, naming both the property userQr and the JSON
                // key qr.
                0 ->
                    userQrValue =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)

                1 ->
                    signedQrB64Value =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)

                // A repeated kids key replaces the earlier list instead of merging with it.
                2 ->
                    keyIdsValue =
                        listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyIds", "kids", reader)
            }
        }
        reader.endObject()
        // A null local here means the key never appeared, which is a different error from an
        // explicit null. {"qr":"a","sqr":"b","kids":null} fails earlier, in the loop.
        return FetchRenameKeys.Body(
            userQr = userQrValue ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64Value ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
            keyIds = keyIdsValue ?: throw Util.missingProperty("keyIds", "kids", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FetchRenameKeys.Body?,
    ) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr")
        stringAdapter.toJson(writer, value.signedQrB64)
        // kids is written last, after both QR strings.
        writer.name("kids")
        listAdapter.toJson(writer, value.keyIds)
        writer.endObject()
    }
}
