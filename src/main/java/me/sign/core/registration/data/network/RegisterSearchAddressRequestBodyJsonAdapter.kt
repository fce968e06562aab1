/*
 * Converts RegisterSearchAddressRequestBody to and from a one-key JSON object, {"query": text}.
 * Writing puts searchAddressQuery under "query". Reading accepts only a non-null string for that
 * key, fails on null or absence, and skips any other keys.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class RegisterSearchAddressRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterSearchAddressRequestBody>() {

    companion object {
        private val options: JsonReader.Options = JsonReader.Options.of("query")
    }

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "searchAddressQuery")

    override fun fromJson(reader: JsonReader): RegisterSearchAddressRequestBody? {
        var searchAddressQuery: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "query" fails here. An empty string is accepted, because
                    // only null is checked.
                    searchAddressQuery = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "searchAddressQuery",
                        "query",
                        reader,
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The local is still null here only when "query" never appeared, for example in
        // {"page":1}.
        return RegisterSearchAddressRequestBody(
            searchAddressQuery = searchAddressQuery ?: throw missingProperty(
                "searchAddressQuery",
                "query",
                reader,
            ),
        )
    }

    /**
     * The property is non-null, so once the body itself is non-null, the written object always
     * holds a string under "query".
     */
    override fun toJson(writer: JsonWriter, value_: RegisterSearchAddressRequestBody?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("query")
        stringAdapter.toJson(writer, value_.searchAddressQuery)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RegisterSearchAddressRequestBody)"
    }
}
