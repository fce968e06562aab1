/*
 * Reads and writes SignListResponse as a one-key object whose "res" value is an array of
 * SignInfoDto. Every element goes to the list adapter Moshi resolves for that type. Other keys are
 * skipped on input, and output always holds exactly the "res" key.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import me.sign.core.domain.remote.fetch.api_signs.response.dto.SignInfoDto

class SignListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignListResponse>() {
    /**
     * With a single option, selectName yields 0 for "res" and -1 for every other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("res")

    private val signsAdapter: JsonAdapter<List<SignInfoDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignInfoDto::class.java),
        emptySet(), "signs")

    override fun fromJson(reader: JsonReader): SignListResponse {
        var signs: List<SignInfoDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Kotlin property is signs but the JSON key is res, so error messages name
                // both.
                0 -> signs = signsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signs", "res",
                        reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"res":[]} gives an empty list; {} fails here because "res" never appeared.
        return SignListResponse(
            signs = signs ?: throw Util.missingProperty("signs", "res", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        signsAdapter.toJson(writer, value_.signs)
        writer.endObject()
    }

    /**
     * 38 = 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SignListResponse")
        append(')')
    }
}
