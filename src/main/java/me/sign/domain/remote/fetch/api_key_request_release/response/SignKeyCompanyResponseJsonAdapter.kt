/*
 * Converts a JSON object with two integer fields to and from SignKeyCompanyResponse. fromJson
 * reads the object in one pass into nullable locals and builds the response only after the object
 * is closed. toJson writes both keys in a fixed order through one shared Int adapter.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [SignKeyCompanyResponse].
 *
 * Maps JSON keys to properties:
 * - `"id"` → [SignKeyCompanyResponse.keyId]
 * - `"company"` → [SignKeyCompanyResponse.company]
 */
class SignKeyCompanyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignKeyCompanyResponse>() {

    /**
     * The order of names here sets the indices that selectName returns, so "id" is 0 and "company"
     * is 1, matching the when branches below.
     */
    private val options = JsonReader.Options.of("id", "company")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "keyId")

    override fun fromJson(reader: JsonReader): SignKeyCompanyResponse {
        var keyId: Int? = null
        var company: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, or -1 without consuming the name, so an
            // unknown pair such as "x":[1] is skipped whole. A repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> keyId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyId", "id", reader)
                1 -> company = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("company", "company", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Absent keys are checked only here, after endObject, and missingProperty reports both the
        // property and its JSON key.
        return SignKeyCompanyResponse(
            keyId = keyId ?: throw Util.missingProperty("keyId", "id", reader),
            company = company ?: throw Util.missingProperty("company", "company", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SignKeyCompanyResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.keyId)
        writer.name("company"); intAdapter.toJson(writer, value.company)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignKeyCompanyResponse)"
}
