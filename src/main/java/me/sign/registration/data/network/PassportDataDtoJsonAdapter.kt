/*
 * Maps a passport JSON object to PassportDataDto and back. The options list and the when branches
 * share index order. So index 0 ("serie") fills serial, and index 5 ("address") fills the nested
 * address through the AddressDto adapter. Every property is nullable and no key is required, so a
 * missing key leaves its property null instead of failing. toJson writes the six keys in that same
 * fixed order.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PassportDataDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PassportDataDto>() {
    /**
     * Three JSON keys differ from the property names: "serie", "date_of_issue" and "issued_by"
     * fill serial, dateOfIssue and issuedBy.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "serie",
            "number",
            "date_of_issue",
            "code",
            "issued_by",
            "address",
        )

    /**
     * Shared by all five string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serial")

    private val nullableAddressDtoAdapter: JsonAdapter<AddressDto?> =
        moshi.adapter(AddressDto::class.java, emptySet(), "address")

    /**
     * Absent keys leave their property null, and a repeated key keeps its last value. Keys not in
     * options are skipped without error.
     */
    override fun fromJson(reader: JsonReader): PassportDataDto {
        reader.beginObject()
        var serial: String? = null
        var number: String? = null
        var dateOfIssue: String? = null
        var code: String? = null
        var issuedBy: String? = null
        var address: AddressDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    serial = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    number = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    dateOfIssue = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    issuedBy = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    // Hands the whole nested address object to the AddressDto adapter.
                    address = nullableAddressDtoAdapter.fromJson(reader)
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

    override fun toJson(
        writer: JsonWriter,
        value_: PassportDataDto?,
    ) {
        // A null argument throws instead of writing JSON null; wrap the adapter in nullSafe() to
        // allow that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serie")
        nullableStringAdapter.toJson(writer, value_.serial)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value_.number)
        writer.name("date_of_issue")
        nullableStringAdapter.toJson(writer, value_.dateOfIssue)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("issued_by")
        nullableStringAdapter.toJson(writer, value_.issuedBy)
        writer.name("address")
        nullableAddressDtoAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PassportDataDto)"
}
