/*
 * Reads and writes AddressDto as a flat JSON object of twelve nullable strings through one shared
 * adapter. No field is required: absent keys and explicit nulls both leave the field null, so even
 * an empty object yields an AddressDto with all fields null. Unknown keys are skipped. toJson
 * writes all twelve keys in declaration order, following the same list as the options.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [AddressDto].
 */
public class AddressDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressDto>() {
    /**
     * A key's position in this list is its branch index in fromJson. The escaped key at index 8
     * must stay character for character equal to the one written in toJson and declared on
     * AddressDto, or its value falls into the skip branch and is lost.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "post_index",
        "region",
        "region_kladr",
        "area",
        "area_kladr",
        "city",
        "city_kladr",
        "settlement",
        "sett\u043flement_kladr",
        "street",
        "build",
        "flat",
    )

    /**
     * Typed as String? so nulls pass straight into the fields; the postIndex name is a label, and
     * every field uses this adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "postIndex")

    override fun fromJson(reader: JsonReader): AddressDto {
        var postIndex: String? = null
        var region: String? = null
        var regionKladr: String? = null
        var area: String? = null
        var areaKladr: String? = null
        var city: String? = null
        var cityKladr: String? = null
        var settlement: String? = null
        var settlementKladr: String? = null
        var street: String? = null
        var build: String? = null
        var flat: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the last value wins.
            when (reader.selectName(options)) {
                0 -> postIndex = stringAdapter.fromJson(reader)
                1 -> region = stringAdapter.fromJson(reader)
                2 -> regionKladr = stringAdapter.fromJson(reader)
                3 -> area = stringAdapter.fromJson(reader)
                4 -> areaKladr = stringAdapter.fromJson(reader)
                5 -> city = stringAdapter.fromJson(reader)
                6 -> cityKladr = stringAdapter.fromJson(reader)
                7 -> settlement = stringAdapter.fromJson(reader)
                8 -> settlementKladr = stringAdapter.fromJson(reader)
                9 -> street = stringAdapter.fromJson(reader)
                10 -> build = stringAdapter.fromJson(reader)
                11 -> flat = stringAdapter.fromJson(reader)
                else -> {
                    // selectName does not consume an unmatched name, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional and must follow the constructor's parameter order.
        return AddressDto(
            postIndex,
            region,
            regionKladr,
            area,
            areaKladr,
            city,
            cityKladr,
            settlement,
            settlementKladr,
            street,
            build,
            flat,
        )
    }

    /**
     * A null address is rejected; wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AddressDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("post_index")
        stringAdapter.toJson(writer, value_.postIndex)
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("region_kladr")
        stringAdapter.toJson(writer, value_.regionKladr)
        writer.name("area")
        stringAdapter.toJson(writer, value_.area)
        writer.name("area_kladr")
        stringAdapter.toJson(writer, value_.areaKladr)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("city_kladr")
        stringAdapter.toJson(writer, value_.cityKladr)
        writer.name("settlement")
        stringAdapter.toJson(writer, value_.settlement)
        // This is the same escaped key as options index 8, so output written here reads back into
        // settlementKladr.
        writer.name("sett\u043flement_kladr")
        stringAdapter.toJson(writer, value_.settlementKladr)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("build")
        stringAdapter.toJson(writer, value_.build)
        writer.name("flat")
        stringAdapter.toJson(writer, value_.flat)
        writer.endObject()
    }

    /**
     * 32 is the exact result length: 21 for the prefix, 10 for AddressDto and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("AddressDto")
        append(')')
    }
}
