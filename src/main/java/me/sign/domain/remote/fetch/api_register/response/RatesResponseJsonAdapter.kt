/*
 * Reads and writes RatesResponse and maps three JSON keys onto differently named properties:
 * individual to human, entrepreneur to individual, corporate to company. fromJson reads each
 * nested object through one shared RateDetailsDto adapter and requires all three. toJson writes
 * them back under their JSON names.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RatesResponse>() {
    /**
     * Index 0 is individual, 1 is entrepreneur and 2 is corporate, and the branches below depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("individual", "entrepreneur",
        "corporate")

    /**
     * All three keys hold the same type, so one adapter reads each of them.
     */
    private val rateDetailsAdapter: JsonAdapter<RateDetailsDto> =
        moshi.adapter(RateDetailsDto::class.java, emptySet(), "human")

    public override fun fromJson(reader: JsonReader): RatesResponse {
        var human: RateDetailsDto? = null
        var individual: RateDetailsDto? = null
        var company: RateDetailsDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error helpers take the property name first and the JSON key second, so a
                // null under individual is reported as human/individual.
                0 -> human = rateDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("human", "individual",
                    reader)
                // The JSON key entrepreneur fills the property named individual.
                1 -> individual = rateDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("individual",
                    "entrepreneur", reader)
                2 -> company = rateDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "corporate",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RatesResponse(
            human = human ?: throw Util.missingProperty("human", "individual", reader),
            individual = individual ?: throw Util.missingProperty("individual", "entrepreneur", reader),
            company = company ?: throw Util.missingProperty("company", "corporate", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RatesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writing uses the JSON names, which reverses the mapping used by fromJson, so human goes
        // out under individual.
        writer.name("individual")
        rateDetailsAdapter.toJson(writer, value_.human)
        writer.name("entrepreneur")
        rateDetailsAdapter.toJson(writer, value_.individual)
        writer.name("corporate")
        rateDetailsAdapter.toJson(writer, value_.company)
        writer.endObject()
    }

    public override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("RatesResponse").append(')')
        }
}
