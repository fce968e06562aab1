/*
 * Reads and writes RateItemDto objects. fromJson loops over the keys once and sends each value to
 * the adapter for its type. The documents array is parsed element by element through the
 * RateDocumentDto adapter. The item is built only after all five keys were found with non-null
 * values. toJson writes the five keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RateItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RateItemDto>() {
    /**
     * Each name's position is the index selectName returns, from 0 for id to 4 for documents;
     * reordering this list without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "cost",
        "documents")

    /**
     * One string adapter is shared by id, name and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cost")

    private val documentListAdapter: JsonAdapter<List<RateDocumentDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RateDocumentDto::class.java),
            emptySet(), "documents")

    public override fun fromJson(reader: JsonReader): RateItemDto {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        // Nullable so that a missing cost key can be told apart from a real cost of 0.
        var cost: Int? = null
        var documents: List<RateDocumentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)
                3 -> cost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cost", "cost", reader)
                // An empty array gives an empty document list; only null or absence fails.
                4 -> documents = documentListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documents",
                    "documents", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys such as "extra": 1 are dropped together with their value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so when both id and cost are missing, the error
        // names id.
        return RateItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
            documents = documents ?: throw Util.missingProperty("documents", "documents", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RateItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("cost")
        intAdapter.toJson(writer, value_.cost)
        writer.name("documents")
        documentListAdapter.toJson(writer, value_.documents)
        writer.endObject()
    }

    /**
     * The label is fixed and contains no field values.
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("RateItemDto")
            append(')')
        }
}
