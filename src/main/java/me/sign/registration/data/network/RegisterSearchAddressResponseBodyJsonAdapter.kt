/*
 * Converts RegisterSearchAddressResponseBody to and from a JSON object holding one "suggestions"
 * array. The list adapter is requested from Moshi for List<AddressSuggestionDto>, so each element
 * is read by whatever adapter Moshi supplies for AddressSuggestionDto. The list is required: a
 * null or absent "suggestions" throws. An empty array is accepted and gives an empty list.
 */
package me.sign.registration.data.network

import com.squareup.moshi.Types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class RegisterSearchAddressResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterSearchAddressResponseBody>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("suggestions")

    // Adapter for the parameterized type List<AddressSuggestionDto>.
    private val listOfAddressSuggestionDtoAdapter: JsonAdapter<List<AddressSuggestionDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AddressSuggestionDto::class.java),
            emptySet(), "suggestions",
        )

    override fun fromJson(reader: JsonReader): RegisterSearchAddressResponseBody {
        reader.beginObject()
        var suggestions: List<AddressSuggestionDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    suggestions = listOfAddressSuggestionDtoAdapter.fromJson(reader)
                    // For example, {"suggestions": null} throws here, before the object is closed.
                    if (suggestions == null) {
                        throw Util.unexpectedNull(
                            "suggestions", "suggestions",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Null here means the key never appeared, so {} throws missingProperty.
        return RegisterSearchAddressResponseBody(
            suggestions = suggestions ?: throw Util.missingProperty("suggestions", "suggestions", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RegisterSearchAddressResponseBody?,
    ) {
        // Null input throws; wrap with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestions")
        listOfAddressSuggestionDtoAdapter.toJson(writer, value_.suggestions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterSearchAddressResponseBody)"
}
