/*
 * Converts between JSON objects and RateDetailsDto. fromJson reads each key once and passes both
 * lists to one shared list adapter, which parses the RateItemDto elements. The DTO is built only
 * after the object closes and both keys were seen. toJson writes both keys back in a fixed order.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RateDetailsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RateDetailsDto>() {
    /**
     * selectName returns the position in this list, so qualified is 0 and nonqualified is 1; the
     * when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qualified", "nonqualified")

    /**
     * One adapter serves both keys because both hold List<RateItemDto>.
     */
    private val rateItemListAdapter: JsonAdapter<List<RateItemDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RateItemDto::class.java), emptySet(), "qualified")

    public override fun fromJson(reader: JsonReader): RateDetailsDto {
        var qualified: List<RateItemDto>? = null
        var nonqualified: List<RateItemDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once; a repeated key overwrites the earlier list.
                0 -> qualified = rateItemListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qualified", "qualified",
                    reader)
                1 -> nonqualified = rateItemListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nonqualified",
                    "nonqualified", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unmatched name and its whole value, nested arrays included, are
                    // discarded, so "extra": {"a": [1]} leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here: {"qualified": []} parses the list and then fails on
        // nonqualified.
        return RateDetailsDto(
            qualified = qualified ?: throw Util.missingProperty("qualified", "qualified", reader),
            nonqualified = nonqualified ?: throw Util.missingProperty("nonqualified", "nonqualified", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RateDetailsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qualified")
        rateItemListAdapter.toJson(writer, value_.qualified)
        writer.name("nonqualified")
        rateItemListAdapter.toJson(writer, value_.nonqualified)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("RateDetailsDto").append(')')
        }
}
