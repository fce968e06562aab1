/*
 * Converts FetchFiles.FileBody to and from JSON objects with the keys "name" and "file", using one
 * string adapter for both fields. Both fields are required and non-null. A JSON null throws while
 * reading, and a missing key throws once the object has been read.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FetchFiles_FileBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FetchFiles.FileBody>() {
    /**
     * Index 0 is "name" and index 1 is "file", matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "file")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(),
        "name"
    )

    override fun fromJson(reader: JsonReader): FetchFiles.FileBody {
        var name: String? = null
        var file: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)

                // Errors for this field report the property as "file_", while the JSON key is
                // "file".
                1 -> file =
                    (this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("file_", "file",
                        reader))
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return FetchFiles.FileBody(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            file = file ?: throw Util.missingProperty("file_", "file", reader)
        )
    }

    /**
     * Always writes both keys, in the order name then file.
     */
    override fun toJson(writer: JsonWriter, value: FetchFiles.FileBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("file")
        this.stringAdapter.toJson(writer, value.file)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FetchFiles.FileBody").append(')')
    }
}
