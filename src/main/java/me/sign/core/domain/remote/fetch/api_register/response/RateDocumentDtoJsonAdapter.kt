/*
 * Converts RateDocumentDto to and from a JSON object with the keys title and url, using Moshi's
 * String adapter for both. title must be present and non-null, while url may be absent or null and
 * then stays null.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RateDocumentDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RateDocumentDto>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Same String type as stringAdapter, typed nullable here so its result can be stored without a
     * null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "documentUrl")

    override fun fromJson(reader: JsonReader): RateDocumentDto {
        var title: String? = null
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)

                // No null check, unlike title: a JSON null url is kept as null.
                1 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only title is enforced, so an object holding just {"title":"x"} yields a document whose
        // url is null.
        return RateDocumentDto(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: RateDocumentDto?) {
        // Null values are rejected here; callers that need nullable output must wrap the adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RateDocumentDto)"
}
