/*
 * Converts the body of an individual interpreter validation request between JSON and
 * IndividualInterpreterValidateRequestBody with Moshi. The options table, the when branches in
 * fromJson and the writes in toJson all share one key order, from "rate" to "ceo_middlename". As a
 * result, a key's position in options is the branch that reads it. Fifteen keys go through one
 * shared String adapter, and "passport" goes through a nested PassportDataDto adapter; both come
 * from the Moshi instance given at construction. Reading never demands any key, and writing calls
 * name for all sixteen keys in that same order.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndividualInterpreterValidateRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndividualInterpreterValidateRequestBody>() {
    /**
     * JSON keys in the order selectName reports them: index 0 is "rate", 10 is "passport" and 15
     * is "ceo_middlename". Several differ from the property they fill; for example, "attorney"
     * fills attorneyFileB64 and "lastname" fills lastName. Adding a key therefore means adding it
     * here, adding a branch with the same index in fromJson, and adding a write in toJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "rate",
            "phone",
            "email",
            "snils",
            "inn",
            "lastname",
            "firstname",
            "middlename",
            "gender",
            "birthdate",
            "passport",
            "orgnip",
            "attorney",
            "ceo_lastname",
            "ceo_firstname",
            "ceo_middlename",
        )

    /**
     * One instance reads and writes all fifteen string properties, not only "rate".
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "rate")

    /**
     * Handles the nested object under the "passport" key, which fills passportData.
     */
    private val passportDataAdapter: JsonAdapter<PassportDataDto> =
        moshi.adapter(PassportDataDto::class.java, emptySet(), "passportData")

    /**
     * Each property starts as null and changes only if its key appears, so an absent key yields
     * null. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): IndividualInterpreterValidateRequestBody {
        reader.beginObject()
        var rate: String? = null
        var phone: String? = null
        var email: String? = null
        var snils: String? = null
        var inn: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var middleName: String? = null
        var gender: String? = null
        var birthDate: String? = null
        var passportData: PassportDataDto? = null
        var orgnip: String? = null
        var attorneyFileB64: String? = null
        var ceoLastName: String? = null
        var ceoFirstName: String? = null
        var ceoMiddleName: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there; for
            // example, "inn" gives 4 and so sets inn.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    rate = stringAdapter.fromJson(reader)
                }

                1 -> {
                    phone = stringAdapter.fromJson(reader)
                }

                2 -> {
                    email = stringAdapter.fromJson(reader)
                }

                3 -> {
                    snils = stringAdapter.fromJson(reader)
                }

                4 -> {
                    inn = stringAdapter.fromJson(reader)
                }

                5 -> {
                    lastName = stringAdapter.fromJson(reader)
                }

                6 -> {
                    firstName = stringAdapter.fromJson(reader)
                }

                7 -> {
                    middleName = stringAdapter.fromJson(reader)
                }

                8 -> {
                    gender = stringAdapter.fromJson(reader)
                }

                9 -> {
                    birthDate = stringAdapter.fromJson(reader)
                }

                10 -> {
                    passportData = passportDataAdapter.fromJson(reader)
                }

                11 -> {
                    orgnip = stringAdapter.fromJson(reader)
                }

                12 -> {
                    attorneyFileB64 = stringAdapter.fromJson(reader)
                }

                13 -> {
                    ceoLastName = stringAdapter.fromJson(reader)
                }

                14 -> {
                    ceoFirstName = stringAdapter.fromJson(reader)
                }

                15 -> {
                    ceoMiddleName = stringAdapter.fromJson(reader)
                }
            }
        }
        // Consumes the closing brace once hasNext is false, leaving the reader positioned past
        // this object for its caller.
        reader.endObject()
        // Built with no presence checks, so an empty object {} gives a body whose sixteen
        // properties are all null.
        return IndividualInterpreterValidateRequestBody(
            rate = rate,
            phone = phone,
            email = email,
            snils = snils,
            inn = inn,
            lastName = lastName,
            firstName = firstName,
            middleName = middleName,
            gender = gender,
            birthDate = birthDate,
            passportData = passportData,
            orgnip = orgnip,
            attorneyFileB64 = attorneyFileB64,
            ceoLastName = ceoLastName,
            ceoFirstName = ceoFirstName,
            ceoMiddleName = ceoMiddleName,
        )
    }

    /**
     * Writes the body as one JSON object, with keys in the same order as options.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: IndividualInterpreterValidateRequestBody?,
    ) {
        // A null top-level value is rejected here rather than written as JSON null; callers who
        // need that must wrap this adapter in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rate")
        stringAdapter.toJson(writer, value_.rate)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("snils")
        stringAdapter.toJson(writer, value_.snils)
        writer.name("inn")
        stringAdapter.toJson(writer, value_.inn)
        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("middlename")
        stringAdapter.toJson(writer, value_.middleName)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.name("birthdate")
        stringAdapter.toJson(writer, value_.birthDate)
        // The only nested object: the passport fields are handed to passportDataAdapter and appear
        // under "passport", not "passportData".
        writer.name("passport")
        passportDataAdapter.toJson(writer, value_.passportData)
        writer.name("orgnip")
        stringAdapter.toJson(writer, value_.orgnip)
        writer.name("attorney")
        stringAdapter.toJson(writer, value_.attorneyFileB64)
        writer.name("ceo_lastname")
        stringAdapter.toJson(writer, value_.ceoLastName)
        writer.name("ceo_firstname")
        stringAdapter.toJson(writer, value_.ceoFirstName)
        writer.name("ceo_middlename")
        stringAdapter.toJson(writer, value_.ceoMiddleName)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type when the adapter is printed, for example in logs.
     */
    override fun toString(): String = "GeneratedJsonAdapter(IndividualInterpreterValidateRequestBody)"
}
