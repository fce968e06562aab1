/*
 * Maps AuthEndKeyResponse to and from a JSON object whose "pdf" key holds the string result.
 * fromJson collects the value into a nullable local while scanning keys, then checks it after
 * endObject; toJson writes it back under "pdf", not "result".
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthEndKeyResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthEndKeyResponse>() {
    private val options: Options = Options.of("pdf")

    private val resultAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): AuthEndKeyResponse {
        var result: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "pdf"; any other key gives -1 and is skipped with its value, and a
            // repeated "pdf" replaces the earlier one.
            when (reader.selectName(options)) {
                0 ->
                    result =
                        resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "result",
                            "pdf",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With no "pdf" key, result stays null and a JsonDataException naming result and pdf is
        // thrown.
        return AuthEndKeyResponse(
            result = result ?: throw Util.missingProperty("result", "pdf", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthEndKeyResponse?) {
        if (value == null) {
            // Null is refused here; callers that need to write null must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pdf")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("AuthEndKeyResponse").append(')')
        }
}
