/*
 * Converts AddressSuggestionDto to and from JSON. value and unrestricted_value share one nullable
 * string adapter and may be absent or null. data is required, and its object is parsed by whatever
 * adapter Moshi supplies for AddressDataDto. An explicit null for data fails inside the loop, and
 * an absent data key fails after it. Unknown keys are skipped, and toJson writes the three keys in
 * a fixed order.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [AddressSuggestionDto].
 */
public class AddressSuggestionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressSuggestionDto>() {
    /**
     * Indices 0, 1 and 2 here select the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "unrestricted_value", "data")

    /**
     * Shared by both optional string keys, so a null it returns is stored unchanged.
     */
    private val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Nested parsing is delegated: errors inside the data object come from this adapter, not from
     * the code below.
     */
    private val dataAdapter: JsonAdapter<AddressDataDto> = moshi.adapter(
        AddressDataDto::class.java,
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): AddressSuggestionDto {
        var value: String? = null
        var unrestrictedValue: String? = null
        var data: AddressDataDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = valueAdapter.fromJson(reader)
                1 -> unrestrictedValue = valueAdapter.fromJson(reader)
                2 -> {
                    data = dataAdapter.fromJson(reader)
                    // A JSON null for data fails at once, before any later keys are read.
                    if (data == null) {
                        throw unexpectedNull("data_", "data", reader)
                    }
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only data is checked here; the two text fields pass through as read, possibly null.
        return AddressSuggestionDto(
            value,
            unrestrictedValue,
            data ?: throw missingProperty("data_", "data", reader),
        )
    }

    /**
     * A null suggestion is rejected; wrap the adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value_: AddressSuggestionDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("unrestricted_value")
        valueAdapter.toJson(writer, value_.unrestrictedValue)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 42 is the exact result length: 21 for the prefix, 20 for AddressSuggestionDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("AddressSuggestionDto")
        append(')')
    }
}
