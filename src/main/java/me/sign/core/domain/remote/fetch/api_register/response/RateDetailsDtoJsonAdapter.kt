/*
 * Converts RateDetailsDto to and from a JSON object with the keys qualified and nonqualified. Both
 * lists go through one shared list adapter that Moshi supplies at construction. Reading collects
 * the two lists in one pass over the object and builds the DTO only if both were seen. Writing
 * emits them back in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RateDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateDetailsDto>() {

    /**
     * The position of each key here is the number the when in fromJson matches, so reordering this
     * list changes which field gets which value.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("qualified", "nonqualified")

    private val listOfRateItemDtoAdapter: JsonAdapter<List<RateItemDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RateItemDto::class.java),
            emptySet(),
            "qualified"
        )

    override fun fromJson(reader: JsonReader): RateDetailsDto {
        var qualified: List<RateItemDto>? = null
        var nonqualified: List<RateItemDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    qualified = listOfRateItemDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("qualified", "qualified", reader)
                }

                1 -> {
                    nonqualified = listOfRateItemDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nonqualified", "nonqualified", reader)
                }

                -1 -> { // неизвестное поле — пропускаем
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value; keys other than the two known ones are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key present with JSON null fails earlier with unexpectedNull, while a key never seen
        // fails here with missingProperty; a repeated key keeps its last value.
        return RateDetailsDto(
            qualified = qualified ?: throw Util.missingProperty("qualified", "qualified", reader),
            nonqualified = nonqualified ?: throw Util.missingProperty("nonqualified", "nonqualified", reader)
        )
    }

    /**
     * Rejects a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: RateDetailsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qualified")
        listOfRateItemDtoAdapter.toJson(writer, value.qualified)
        writer.name("nonqualified")
        listOfRateItemDtoAdapter.toJson(writer, value.nonqualified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RateDetailsDto)"
}
