/*
 * Reads and writes the address-search response body as JSON through Moshi, where the only
 * recognised key is "suggestions", a list of AddressSuggestionDto. fromJson walks the object once,
 * hands the list to a nested list adapter and skips any other key, then builds the body. toJson
 * writes that one key back.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegisterSearchAddressResponseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterSearchAddressResponseBody>() {
    /**
     * selectName returns 0 for "suggestions" and -1 for any other key, which the when branches
     * below depend on.
     */
    private val options: Options = Options.of("suggestions")

    private val suggestionsAdapter: JsonAdapter<List<AddressSuggestionDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddressSuggestionDto::class.java), emptySet(), "suggestions")

    override fun fromJson(reader: JsonReader): RegisterSearchAddressResponseBody {
        var suggestions: List<AddressSuggestionDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the list is rejected at once instead of being stored.
                    suggestions = suggestionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "suggestions",
                        "suggestions",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key also fails, so a body is only built when "suggestions" held a non-null
        // list.
        return RegisterSearchAddressResponseBody(
            suggestions = suggestions ?: throw Util.missingProperty("suggestions", "suggestions", reader)
        )
    }

    /**
     * Callers that need to write a null body must wrap this adapter in nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RegisterSearchAddressResponseBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value.suggestions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterSearchAddressResponseBody)"
}
