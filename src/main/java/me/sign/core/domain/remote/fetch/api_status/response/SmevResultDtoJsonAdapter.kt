/*
 * Converts SmevResultDto to and from a JSON object keyed type, status and error, using Moshi's
 * streaming reader and writer. fromJson gathers each known key into a nullable local and builds
 * the DTO only after endObject, so a missing or null type or status fails with a
 * JsonDataException. toJson writes all three keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmevResultDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SmevResultDto>() {

    /**
     * selectName returns the index in this list, so the when in fromJson depends on this order:
     * type 0, status 1, error 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "status",
        "error"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "type"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "errorMessage"
    )

    override fun fromJson(reader: JsonReader): SmevResultDto {
        reader.beginObject()
        var type: Int? = null
        var status: Int? = null
        var errorMessage: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                1 -> status = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                // error has no null check, so an absent or null error leaves errorMessage null
                // instead of failing.
                2 -> errorMessage = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown keys are consumed with their whole value and ignored, and a repeated
                    // known key keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SmevResultDto(
            errorMessage = errorMessage,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SmevResultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)

        writer.name("status")
        intAdapter.toJson(writer, value_.status)

        writer.name("error")
        stringAdapter.toJson(writer, value_.errorMessage)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SmevResultDto)"
}
