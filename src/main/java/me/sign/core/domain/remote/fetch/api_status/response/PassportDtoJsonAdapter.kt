/*
 * A Moshi adapter for PassportDto as a JSON object with five required string keys. fromJson
 * matches each key to a branch by its index in options, keeps the last value seen for a key and
 * skips unknown keys. It fails on a JSON null or a missing key, and toJson writes all five keys in
 * a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PassportDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PassportDto>() {

    /**
     * selectName returns the position in this list, so this order must match the 0 to 4 branches
     * in fromJson; issued_at, for example, is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serie",
        "number",
        "issued_at",
        "issued_by",
        "issued_code"
    )

    /**
     * One String adapter serves all five fields; the ?: branches in fromJson turn any null it
     * returns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serie"
    )

    override fun fromJson(reader: JsonReader): PassportDto {
        reader.beginObject()
        var serie: String? = null
        var number: String? = null
        var issuedAt: String? = null
        var issuedBy: String? = null
        var issuedCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a known key throws unexpectedNull at once, naming both the
                // Kotlin property and the JSON key.
                0 -> serie = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("serie", "serie", reader)
                1 -> number = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("number", "number", reader)
                2 -> issuedAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("issuedAt", "issued_at", reader)
                3 -> issuedBy = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("issuedBy", "issued_by", reader)
                4 -> issuedCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("issuedCode", "issued_code", reader)
                -1 -> {
                    // Unknown keys are dropped, name and value together, so extra fields in the
                    // object do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, and missingProperty throws; an object without
        // issued_code fails here even when the other four are present.
        return PassportDto(
            serie = serie ?: throw Util.missingProperty("serie", "serie", reader),
            number = number ?: throw Util.missingProperty("number", "number", reader),
            issuedAt = issuedAt ?: throw Util.missingProperty("issuedAt", "issued_at", reader),
            issuedBy = issuedBy ?: throw Util.missingProperty("issuedBy", "issued_by", reader),
            issuedCode = issuedCode ?: throw Util.missingProperty("issuedCode", "issued_code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PassportDto?) {
        // Null can't be written by this adapter; the message points to nullSafe for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serie")
        stringAdapter.toJson(writer, value_.serie)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("issued_at")
        stringAdapter.toJson(writer, value_.issuedAt)
        writer.name("issued_by")
        stringAdapter.toJson(writer, value_.issuedBy)
        writer.name("issued_code")
        stringAdapter.toJson(writer, value_.issuedCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PassportDto)"
}
