/*
 * Reads and writes RequestOidDto as a JSON object with a string "value" and a boolean "extended".
 * fromJson collects the two fields into nullable locals in whatever order the keys arrive,
 * skipping all others. It calls the constructor only after endObject, when both are known. toJson
 * always writes "value" first and then "extended", whatever order the input had. Both field
 * adapters come from the Moshi instance given at construction and are shared by every call.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RequestOidDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequestOidDto>() {
    /**
     * Capacity 35 equals the result length: 21 + 13 + 1.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RequestOidDto").append(')') }
    /**
     * Index order matters: selectName returns 0 for "value", 1 for "extended", -1 otherwise.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "extended")

    /**
     * The last argument is the name Moshi uses for this field in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "value"
    )

    /**
     * A non-boolean JSON value for "extended" makes this adapter throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(), "extended"
    )

    /**
     * Nulls throw when read, and absent keys throw after endObject. Unknown keys are skipped, and
     * repeats keep the last value.
     */
    override fun fromJson(reader: JsonReader): RequestOidDto {
        // Each local stays null until its key is read, which is how an absent key is found after
        // the loop.
        var value_: String? = null
        var extended: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages name the property "value__", while the JSON key read and written
                // here is "value".
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                1 -> extended = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "extended", "extended",
                        reader
                    )
                -1 -> {
                    // skipName must come first, because selectName returned -1 without consuming
                    // the name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RequestOidDto(
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            extended = extended ?: throw Util.missingProperty("extended", "extended", reader)
        )
    }

    /**
     * Throws on null input; wrap with nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: RequestOidDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The written names match options, so the output round-trips through fromJson.
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("extended")
        booleanAdapter.toJson(writer, value_.extended)
        writer.endObject()
    }

}
