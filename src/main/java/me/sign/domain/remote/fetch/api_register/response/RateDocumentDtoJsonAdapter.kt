/*
 * Reads and writes RateDocumentDto objects. fromJson requires title to be a non-null string. It
 * accepts url as missing or null, and both cases give a null documentUrl. toJson writes title and
 * then url.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RateDocumentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RateDocumentDto>() {
    /**
     * selectName returns 0 for title and 1 for url, which matches the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url")

    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Typed String? so that a JSON null is kept as null instead of being rejected.
     */
    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "documentUrl")

    public override fun fromJson(reader: JsonReader): RateDocumentDto {
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // There is no null check here, so {"title": "A", "url": null} gives documentUrl
                // null, the same as leaving url out.
                1 -> url = urlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only title is required, and a missing title throws only after the whole object has been
        // read.
        return RateDocumentDto(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            documentUrl = url
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RateDocumentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("url")
        // The JSON key is url, not the property name documentUrl.
        urlAdapter.toJson(writer, value_.documentUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("RateDocumentDto").append(')')
        }
}
