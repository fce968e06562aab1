/*
 * Converts IndividualInterpreterValidateRequestBody to and from a JSON object using one fixed
 * table of sixteen JSON keys, shared by reading and writing. Reading walks the object once,
 * matches each key against that table, and routes its value either to a string adapter or to the
 * passport adapter. It then builds the body from whatever it found. Writing emits the same keys in
 * the same order, so a body that is written and read back keeps its values. The Moshi instance is
 * only used during construction, to look up the two delegate adapters, and is not kept.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndividualInterpreterValidateRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndividualInterpreterValidateRequestBody>() {

    companion object {
        /**
         * Positions in this table are the branch numbers in fromJson: "rate" is 0, "passport" is
         * 10 and lands in passportData, and "ceo_middlename" is 15. Inserting or reordering a name
         * without renumbering the when branches sends values into the wrong fields. Several keys
         * differ from the Kotlin names, for example "attorney" for attorneyFileB64 and
         * "ceo_lastname" for ceoLastName.
         */
        private val options: JsonReader.Options = JsonReader.Options.of(
            "rate", "phone", "email", "snils", "inn", "lastname", "firstname", "middlename",
            "gender", "birthdate", "passport", "orgnip", "attorney", "ceo_lastname",
            "ceo_firstname", "ceo_middlename",
        )
    }

    /**
     * One instance serves all fifteen string fields in both directions. Reading a JSON null
     * through it gives null, which the nullable fields accept.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "rate")

    /**
     * This comes from the same Moshi instance, so whichever PassportDataDto adapter that instance
     * provides handles the nested "passport" object in both directions.
     */
    private val passportDataDtoAdapter = moshi.adapter<PassportDataDto?>(
        PassportDataDto::class.java,
        emptySet(),
        "passportData",
    )

    /**
     * Every local starts as null, so a key that is missing from the input leaves its field null,
     * and no key is required. For the input {"rate":"1","phone":null}, the result has rate "1" and
     * all other fifteen fields null.
     */
    override fun fromJson(reader: JsonReader): IndividualInterpreterValidateRequestBody? {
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
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the table index of the key, or -1 if it is not in the table. If a
            // key appears twice, the later value wins, because each branch just reassigns its
            // local.
            when (reader.selectName(options)) {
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
                    passportData = passportDataDtoAdapter.fromJson(reader)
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
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // an unknown entry like "extra":{"a":1} does not throw the loop off.
                    reader.skipValue()
                }
            }
        }
        // Closing the object after the loop leaves the reader past the closing brace, ready for
        // whatever the caller reads next.
        reader.endObject()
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
     * Writes all sixteen keys in table order. Null fields go through the delegate adapters as JSON
     * null, which the writer may drop when it is not set to serialize nulls.
     */
    override fun toJson(writer: JsonWriter, value_: IndividualInterpreterValidateRequestBody?) {
        // Only a missing body is rejected; null fields inside a present body are still written.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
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
        writer.name("passport")
        passportDataDtoAdapter.toJson(writer, value_.passportData)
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(IndividualInterpreterValidateRequestBody)"
    }
}
