/*
 * Reads and writes RegistrationValidateResponseBody as a JSON object with the keys "error" and
 * "detail". "detail" is parsed as a list of FieldErrorDetailDto through an adapter that Moshi
 * builds for the parameterized List type.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

class RegistrationValidateResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegistrationValidateResponseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "detail")

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "error")
    private val listAdapter = moshi.adapter<List<FieldErrorDetailDto>?>(
        Types.newParameterizedType(List::class.java, FieldErrorDetailDto::class.java),
        emptySet(),
        "detail",
    )

    /**
     * Neither property has a default, so no mask or reflected constructor is needed: a missing key
     * leaves its local null, and the primary constructor is called directly. Unknown keys are
     * skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RegistrationValidateResponseBody {
        var error: String? = null
        var detail: List<FieldErrorDetailDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> error = stringAdapter.fromJson(reader)
                1 -> detail = listAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return RegistrationValidateResponseBody(error, detail)
    }

    override fun toJson(writer: JsonWriter, value: RegistrationValidateResponseBody?) {
        // A null value throws, so wrap the adapter with nullSafe() to allow it. Otherwise both
        // keys are written, in this order.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.name("detail")
        listAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) { append("GeneratedJsonAdapter(RegistrationValidateResponseBody)") }
}
