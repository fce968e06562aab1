/*
 * Reads and writes PassportDataDto as a JSON object whose keys are matched through one shared name
 * table. Reading fills six nullable locals: five string values go through one string adapter, and
 * the "address" value goes through an AddressDto adapter looked up from Moshi. It then builds the
 * DTO. Writing emits the same six keys in the same order, so unknown input keys are dropped on a
 * round trip, while known ones survive.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassportDataDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PassportDataDto>() {

    companion object {
        /**
         * Index order must match the when branches: "serie" is 0 and fills serial, "date_of_issue"
         * is 2 for dateOfIssue, "issued_by" is 4 for issuedBy, and "address" is 5.
         */
        private val options: JsonReader.Options =
            JsonReader.Options.of("serie", "number", "date_of_issue", "code", "issued_by", "address")
    }

    /**
     * A single adapter handles serial, number, dateOfIssue, code and issuedBy. Reading a JSON null
     * through it gives null.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "serial")

    private val addressDtoAdapter = moshi.adapter<AddressDto?>(AddressDto::class.java, emptySet(), "address")

    /**
     * Missing keys leave their fields null and unknown keys are skipped, so {"number":"1"} gives a
     * DTO with only number set and address null.
     */
    override fun fromJson(reader: JsonReader): PassportDataDto? {
        var serial: String? = null
        var number: String? = null
        var dateOfIssue: String? = null
        var code: String? = null
        var issuedBy: String? = null
        var address: AddressDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serial = stringAdapter.fromJson(reader)
                }
                1 -> {
                    number = stringAdapter.fromJson(reader)
                }
                2 -> {
                    dateOfIssue = stringAdapter.fromJson(reader)
                }
                3 -> {
                    code = stringAdapter.fromJson(reader)
                }
                4 -> {
                    issuedBy = stringAdapter.fromJson(reader)
                }
                5 -> {
                    // The nested address object is handed whole to the address adapter, which
                    // reads it to its closing brace before the loop asks for the next name.
                    address = addressDtoAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PassportDataDto(
            serial = serial,
            number = number,
            dateOfIssue = dateOfIssue,
            code = code,
            issuedBy = issuedBy,
            address = address,
        )
    }

    /**
     * Writes the six keys in table order. A null address is passed to the address adapter as null
     * rather than being left out here.
     */
    override fun toJson(writer: JsonWriter, value_: PassportDataDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("serie")
        stringAdapter.toJson(writer, value_.serial)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("date_of_issue")
        stringAdapter.toJson(writer, value_.dateOfIssue)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("issued_by")
        stringAdapter.toJson(writer, value_.issuedBy)
        writer.name("address")
        addressDtoAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PassportDataDto)"
    }
}
