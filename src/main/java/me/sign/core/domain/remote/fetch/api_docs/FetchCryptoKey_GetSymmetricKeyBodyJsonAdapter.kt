/*
 * Converts FetchCryptoKey.GetSymmetricKeyBody to and from a JSON object with keys "qr", "key" and
 * "hashes". These map to userQr, chosenReleasedKeyId and fileHashes. fromJson collects each key's
 * value into a local, skips unknown keys, and builds the body with its primary constructor once
 * the object ends. toJson writes the same three keys in that order.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FetchCryptoKey_GetSymmetricKeyBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchCryptoKey.GetSymmetricKeyBody>() {
    /**
     * selectName indexes follow this order: 0 qr, 1 key, 2 hashes.
     */
    private val options: Options = Options.of("qr", "key", "hashes")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "chosenReleasedKeyId")

    /**
     * Built from a parameterized List<String> type so that Moshi supplies a list adapter for
     * String elements.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "fileHashes")

    override fun fromJson(reader: JsonReader): FetchCryptoKey.GetSymmetricKeyBody {
        var userQr: String? = null
        var chosenReleasedKeyId: Int? = null
        var fileHashes: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1, and both their name and value are skipped. A repeated known
            // key overwrites the earlier value, and a JSON null for any of the three keys throws
            // unexpectedNull.
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> chosenReleasedKeyId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chosenReleasedKeyId", "key", reader)
                2 -> fileHashes = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileHashes", "hashes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // None of the three properties has a default, so no mask or reflective constructor is
        // needed. Any key absent from the object throws missingProperty here.
        return FetchCryptoKey.GetSymmetricKeyBody(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            chosenReleasedKeyId = chosenReleasedKeyId ?: throw Util.missingProperty(
                "chosenReleasedKeyId", "key", reader),
            fileHashes = fileHashes ?: throw Util.missingProperty(
                "fileHashes", "hashes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchCryptoKey.GetSymmetricKeyBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("key")
        intAdapter.toJson(writer, value_.chosenReleasedKeyId)
        writer.name("hashes")
        listOfStringAdapter.toJson(writer, value_.fileHashes)
        writer.endObject()
    }

    /**
     * Capacity 56 equals the length of the built text.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("FetchCryptoKey.GetSymmetricKeyBody").append(')')
    }
}
