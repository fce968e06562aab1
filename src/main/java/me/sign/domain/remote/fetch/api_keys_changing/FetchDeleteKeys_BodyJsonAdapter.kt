/*
 * Serialises FetchDeleteKeys.Body as a JSON object keyed "qr", "sqr" and "kids", and parses it
 * back. fromJson fills nullable locals in one pass and skips unknown keys. It throws right away on
 * an explicit null and after the object closes on an absent key. toJson writes the keys in that
 * order.
 */
package me.sign.domain.remote.fetch.api_keys_changing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class FetchDeleteKeys_BodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchDeleteKeys.Body>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("qr", "sqr", "kids")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "userQr")

    /**
     * The element type is the boxed Integer because a parameterized type needs object type
     * arguments. So "kids":[3,9] becomes listOf(3, 9), and an empty array gives an empty list,
     * which is accepted.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "keyIds"
        )

    override fun fromJson(reader: JsonReader): FetchDeleteKeys.Body {
        var userQr: String? = null
        var signedQrB64: String? = null
        var keyIds: List<Int>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options order: "qr" is 0, "sqr" is 1 and "kids" is 2. A repeated
            // key keeps its last value, so "kids":[1] followed by "kids":[2] yields [2].
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> signedQrB64 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedQrB64", "sqr", reader)
                2 -> keyIds = listOfIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyIds", "kids", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Absent keys surface here, after endObject, as missingProperty errors naming both the
        // property and its JSON key.
        return FetchDeleteKeys.Body(
            userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            signedQrB64 = signedQrB64 ?: throw Util.missingProperty("signedQrB64", "sqr", reader),
            keyIds = keyIds ?: throw Util.missingProperty("keyIds", "kids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FetchDeleteKeys.Body?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr");   stringAdapter.toJson(writer, value.userQr)
        writer.name("sqr");  stringAdapter.toJson(writer, value.signedQrB64)
        writer.name("kids"); listOfIntAdapter.toJson(writer, value.keyIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchDeleteKeys.Body)"
}
