/*
 * Converts RateItemDto to and from a JSON object with five required keys. One String adapter
 * serves id, name and description, an Int adapter serves cost, and a list adapter from Moshi
 * handles the RateDocumentDto elements. fromJson stores each field in a nullable local as keys
 * arrive in any order, then checks all five at the end. toJson writes them in declaration order.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RateItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateItemDto>() {

    /**
     * The index order here must match branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "description", "cost", "documents")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "cost")

    private val listOfDocAdapter: JsonAdapter<List<RateDocumentDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RateDocumentDto::class.java),
            emptySet(),
            "documents"
        )

    override fun fromJson(reader: JsonReader): RateItemDto {
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var cost: Int? = null
        var documents: List<RateDocumentDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch rejects an explicit JSON null for its key at once, and the error names
            // both the field and the JSON key.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                // cost must be a JSON number that reads as an Int.
                3 -> cost = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cost", "cost", reader)

                4 -> documents = listOfDocAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("documents", "documents", reader)

                -1 -> {
                    // Unknown keys are skipped, name first and then value, so extra fields from
                    // the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":"a","name":"b","description":"c","cost":100} fails here on documents,
        // while adding "documents":[] would pass with an empty list.
        return RateItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            cost = cost ?: throw Util.missingProperty("cost", "cost", reader),
            documents = documents ?: throw Util.missingProperty("documents", "documents", reader)
        )
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: RateItemDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("cost")
        intAdapter.toJson(writer, value.cost)
        writer.name("documents")
        listOfDocAdapter.toJson(writer, value.documents)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RateItemDto)"
}
