/*
 * Maps the one-field object {"res": true or false} to DocumentChangeTrackResponse and back, using
 * Moshi's primitive Boolean adapter for the value.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DocumentChangeTrackResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DocumentChangeTrackResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "res"
    )

    override fun fromJson(reader: JsonReader): DocumentChangeTrackResponse {
        reader.beginObject()
        var res: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for res throws instead of falling back to false, because the field
                // is a non-null Boolean.
                0 -> res = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("res", "res", reader)
                -1 -> {
                    // Unrecognised keys are skipped, name and value together, so extra fields in
                    // the response do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without res, such as {}, fails here with a missing-property error.
        return DocumentChangeTrackResponse(
            res = res ?: throw Util.missingProperty("res", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DocumentChangeTrackResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        booleanAdapter.toJson(writer, value.res)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(DocumentChangeTrackResponse)"
}
