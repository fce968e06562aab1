/*
 * Converts RegisterSearchAddressRequestBody to and from a JSON object whose only key is "query",
 * which maps to searchAddressQuery. toJson emits {"query": ...}. fromJson throws if "query" is
 * null or absent, and skips any other key.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RegisterSearchAddressRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterSearchAddressRequestBody>() {
    /**
     * Only "query" is recognized; any other key makes selectName return -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("query")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "searchAddressQuery")

    override fun fromJson(reader: JsonReader): RegisterSearchAddressRequestBody {
        reader.beginObject()
        var searchAddressQuery: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    searchAddressQuery = nullableStringAdapter.fromJson(reader)
                    // Fails while still inside the object; passing reader lets the error report
                    // the JSON path.
                    if (searchAddressQuery == null) {
                        throw Util.unexpectedNull(
                            "searchAddressQuery",
                            "query",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // An object without "query", such as {"q": "x"}, reaches here with null and throws
        // missingProperty.
        return RegisterSearchAddressRequestBody(
            searchAddressQuery = searchAddressQuery ?: throw Util.missingProperty("searchAddressQuery", "query", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RegisterSearchAddressRequestBody?,
    ) {
        // Null input throws; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        nullableStringAdapter.toJson(writer, value_.searchAddressQuery)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterSearchAddressRequestBody)"
}
