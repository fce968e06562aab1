/*
 * Maps DocumentsResponse to and from a JSON object whose required "res" key holds an array of
 * DocumentDto objects. Parsing hands each element to the DocumentDto adapter through a List
 * adapter, skips unknown keys, and rejects a null or absent "res". Writing emits only "res".
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

@Suppress("unused")
internal class DocumentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "res"
    )

    /**
     * The parameterized List type lets Moshi pick the DocumentDto adapter for every element.
     */
    private val documentsAdapter: JsonAdapter<List<DocumentDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, DocumentDto::class.java), emptySet(),
        "documents")

    override fun fromJson(reader: JsonReader): DocumentsResponse {
        var documentsValue: List<DocumentDto>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "res": null throws here, while an empty array passes and becomes an empty
                    // list.
                    documentsValue = documentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documents",
                        "res", reader)
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return DocumentsResponse(
            documents = documentsValue ?: throw Util.missingProperty("documents", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DocumentsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("res")
        documentsAdapter.toJson(writer, value_.documents)
        writer.endObject()
    }

    /**
     * 39 matches the text length: 20 for GeneratedJsonAdapter, 2 for the parentheses and 17 for
     * DocumentsResponse.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter")
        append('(')
        append("DocumentsResponse")
        append(')')
    }
}
