/*
 * Maps RegistrationValidateResponseBody to and from JSON under the keys "error" and "detail", with
 * the detail list handled by a nested list adapter. Unlike the address-search adapter, neither key
 * is required: an absent key or a JSON null leaves the property null, and unknown keys are
 * skipped. toJson writes both keys in the same order.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RegistrationValidateResponseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationValidateResponseBody>() {
    /**
     * Index 0 is "error" and index 1 is "detail", matching the when branches below.
     */
    private val options: Options = Options.of("error", "detail")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")
    private val detailAdapter: JsonAdapter<List<FieldErrorDetailDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FieldErrorDetailDto::class.java), emptySet(), "detail")

    override fun fromJson(reader: JsonReader): RegistrationValidateResponseBody {
        var error: String? = null
        var detail: List<FieldErrorDetailDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a key appears more than once, the last value read overwrites the earlier
                    // ones.
                    error = stringAdapter.fromJson(reader)
                }
                1 -> {
                    detail = detailAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegistrationValidateResponseBody(
            error = error,
            detail = detail,
        )
    }

    /**
     * A null value throws, so wrap the adapter in nullSafe() to write a null body.
     */
    override fun toJson(writer: JsonWriter, value: RegistrationValidateResponseBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.name("detail")
        detailAdapter.toJson(writer, value.detail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegistrationValidateResponseBody)"
}
