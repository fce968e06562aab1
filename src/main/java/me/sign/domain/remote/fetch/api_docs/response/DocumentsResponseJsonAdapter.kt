/*
 * Reads and writes DocumentsResponse as a JSON object whose res key holds an array of DocumentDto.
 * Each element is handled by a list adapter built once from Moshi for List<DocumentDto>. How each
 * document is parsed therefore depends on the DocumentDto adapter that Moshi supplies.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto

class DocumentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentsResponse>() {

    val options: JsonReader.Options = JsonReader.Options.of("res")

    /**
     * The parameterized type is needed because a List's element type is erased at runtime; without
     * it Moshi could not pick the DocumentDto adapter for the elements.
     */
    val listAdapter: JsonAdapter<List<DocumentDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DocumentDto::class.java),
            emptySet(), "documents")

    override fun fromJson(reader: JsonReader): DocumentsResponse {
        var documents: List<DocumentDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list; only a null res fails here, and an absent
                // res fails after endObject.
                0 -> documents =
                    listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documents",
                        "res", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DocumentsResponse(documents ?: throw Util.missingProperty("documents", "res",
            reader))
    }

    override fun toJson(writer: JsonWriter, value_: DocumentsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        listAdapter.toJson(writer, value_.documents)
        writer.endObject()
    }

    /**
     * 39 is the 21-char prefix plus the 17-char DocumentsResponse plus the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DocumentsResponse")
            .append(')')
    }
}
