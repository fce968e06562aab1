/*
 * Converts RatesResponse to and from JSON whose keys differ from the property names: JSON
 * individual maps to human, entrepreneur to individual, and corporate to company. All three values
 * go through one RateDetailsDto adapter, which in turn parses the qualified and nonqualified
 * lists. Reading and writing use the same mapping, so a round trip keeps the JSON keys.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RatesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RatesResponse>() {

    /**
     * These are JSON keys, not property names; index 0 fills human, 1 fills individual and 2 fills
     * company.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("individual", "entrepreneur", "corporate")

    private val rateDetailsAdapter: JsonAdapter<RateDetailsDto> =
        moshi.adapter(RateDetailsDto::class.java, emptySet(), "human")

    override fun fromJson(reader: JsonReader): RatesResponse {
        var human: RateDetailsDto? = null
        var individual: RateDetailsDto? = null
        var company: RateDetailsDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name the property first and the JSON key second, for example human and
                // individual for index 0.
                0 -> human = rateDetailsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("human", "individual", reader)

                1 -> individual = rateDetailsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("individual", "entrepreneur", reader)

                2 -> company = rateDetailsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("company", "corporate", reader)

                -1 -> { // неизвестное поле — игнорируем
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All three groups are required; a missing entrepreneur key, for example, fails with
        // individual as the property named.
        return RatesResponse(
            human = human ?: throw Util.missingProperty("human", "individual", reader),
            individual = individual ?: throw Util.missingProperty("individual", "entrepreneur", reader),
            company = company ?: throw Util.missingProperty("company", "corporate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RatesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The written keys mirror the read mapping, so the property individual goes out under
        // entrepreneur.
        writer.beginObject()
        writer.name("individual")
        rateDetailsAdapter.toJson(writer, value.human)
        writer.name("entrepreneur")
        rateDetailsAdapter.toJson(writer, value.individual)
        writer.name("corporate")
        rateDetailsAdapter.toJson(writer, value.company)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RatesResponse)"
}
