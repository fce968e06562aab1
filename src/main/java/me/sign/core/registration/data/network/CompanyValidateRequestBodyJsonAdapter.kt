/*
 * Converts CompanyValidateRequestBody to and from JSON by hand with Moshi's streaming reader and
 * writer. Three delegate adapters, built once in the constructor from the given Moshi instance,
 * handle the string, passport and address values, and fromJson and toJson route each of the 24
 * keys to one of them. Reading matches keys through a precompiled options table whose positions
 * must line up with the when branches, while writing emits the keys in a fixed order. Neither
 * direction checks for required fields, since every property is nullable.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CompanyValidateRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyValidateRequestBody>() {
    /**
     * Index order here is the contract with fromJson: selectName returns the position of the
     * matched key, so "rate" is 0 and "ceo_middlename" is 23. Inserting a key shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("rate", "phone", "email", "snils", "inn",
        "lastname", "firstname", "middlename", "gender", "birthdate", "passport", "innle", "ogrn", "kpp",
        "contact_phone", "contact_email", "shortname", "fullname", "address", "faddr", "attorney", "ceo_lastname",
        "ceo_firstname", "ceo_middlename"))

    /**
     * One adapter serves all 21 string fields, so "rate" is only the field name Moshi reports if
     * the lookup fails. The nullable type lets a JSON null in any string field become a Kotlin
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(),
            "rate")

    private val nullablePassportDataDtoAdapter: JsonAdapter<PassportDataDto?> =
        moshi.adapter(PassportDataDto::class.java,
            emptySet(), "passportData")

    /**
     * Shared by the legal address and the physical address, keys 18 and 19.
     */
    private val nullableAddressDtoAdapter: JsonAdapter<AddressDto?> =
        moshi.adapter(AddressDto::class.java, emptySet(),
            "companyLegalAddress")

    /**
     * Starts every field at null and fills in only those whose key appears, so an empty object {}
     * yields a body whose properties are all null. A repeated key overwrites the earlier value,
     * leaving the last one.
     */
    override fun fromJson(reader: JsonReader): CompanyValidateRequestBody {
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
        var innCompany: String? = null
        var ogrn: String? = null
        var kpp: String? = null
        var contactPhone: String? = null
        var contactEmail: String? = null
        var companyShortName: String? = null
        var companyFullName: String? = null
        var companyLegalAddress: AddressDto? = null
        var companyPhysicalAddress: AddressDto? = null
        var attorneyFileB64: String? = null
        var ceoLastName: String? = null
        var ceoFirstName: String? = null
        var ceoMiddleName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in the options table are read past, name and value, so extra fields
                    // in the input do not stop the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> rate = nullableStringAdapter.fromJson(reader)

                1 -> phone = nullableStringAdapter.fromJson(reader)

                2 -> email = nullableStringAdapter.fromJson(reader)

                3 -> snils = nullableStringAdapter.fromJson(reader)

                4 -> inn = nullableStringAdapter.fromJson(reader)

                5 -> lastName = nullableStringAdapter.fromJson(reader)

                6 -> firstName = nullableStringAdapter.fromJson(reader)

                7 -> middleName = nullableStringAdapter.fromJson(reader)

                8 -> gender = nullableStringAdapter.fromJson(reader)

                9 -> birthDate = nullableStringAdapter.fromJson(reader)

                // The nested object is handed to the PassportDataDto adapter, which reads up to
                // its own closing brace before the loop continues.
                10 -> passportData = nullablePassportDataDtoAdapter.fromJson(reader)

                11 -> innCompany = nullableStringAdapter.fromJson(reader)

                12 -> ogrn = nullableStringAdapter.fromJson(reader)

                13 -> kpp = nullableStringAdapter.fromJson(reader)

                14 -> contactPhone = nullableStringAdapter.fromJson(reader)

                15 -> contactEmail = nullableStringAdapter.fromJson(reader)

                16 -> companyShortName = nullableStringAdapter.fromJson(reader)

                17 -> companyFullName = nullableStringAdapter.fromJson(reader)

                18 -> companyLegalAddress = nullableAddressDtoAdapter.fromJson(reader)

                19 -> companyPhysicalAddress = nullableAddressDtoAdapter.fromJson(reader)

                20 -> attorneyFileB64 = nullableStringAdapter.fromJson(reader)

                21 -> ceoLastName = nullableStringAdapter.fromJson(reader)

                22 -> ceoFirstName = nullableStringAdapter.fromJson(reader)

                23 -> ceoMiddleName = nullableStringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace. The reader sits at the end of this object because hasNext
        // has just returned false.
        reader.endObject()
        return CompanyValidateRequestBody(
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
            innCompany = innCompany,
            ogrn = ogrn,
            kpp = kpp,
            contactPhone = contactPhone,
            contactEmail = contactEmail,
            companyShortName = companyShortName,
            companyFullName = companyFullName,
            companyLegalAddress = companyLegalAddress,
            companyPhysicalAddress = companyPhysicalAddress,
            attorneyFileB64 = attorneyFileB64,
            ceoLastName = ceoLastName,
            ceoFirstName = ceoFirstName,
            ceoMiddleName = ceoMiddleName,
        )
    }

    /**
     * Writes all 24 names in the options order, each followed by its value. With Moshi's default
     * serializeNulls of false, the writer drops a name whose value is null, so only non-null
     * properties reach the output.
     */
    override fun toJson(writer: JsonWriter, value_: CompanyValidateRequestBody?) {
        // A null body has no object to open, so it is rejected here; the nullSafe() wrapper writes
        // a JSON null instead.
        if (value_ == null) {
            throw NullPointerException(
                ("value_ was null! Wrap in .nullSafe() to write nullable values.").toString()
            )
        }
        writer.beginObject()
        writer.name("rate")
        this.nullableStringAdapter.toJson(writer, value_.rate)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("snils")
        this.nullableStringAdapter.toJson(writer, value_.snils)
        writer.name("inn")
        this.nullableStringAdapter.toJson(writer, value_.inn)
        writer.name("lastname")
        this.nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("firstname")
        this.nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("middlename")
        this.nullableStringAdapter.toJson(writer, value_.middleName)
        writer.name("gender")
        this.nullableStringAdapter.toJson(writer, value_.gender)
        writer.name("birthdate")
        this.nullableStringAdapter.toJson(writer, value_.birthDate)
        writer.name("passport")
        // Delegates to the passport adapter, which writes the nested object or a null.
        this.nullablePassportDataDtoAdapter.toJson(writer, value_.passportData)
        writer.name("innle")
        this.nullableStringAdapter.toJson(writer, value_.innCompany)
        writer.name("ogrn")
        this.nullableStringAdapter.toJson(writer, value_.ogrn)
        writer.name("kpp")
        this.nullableStringAdapter.toJson(writer, value_.kpp)
        writer.name("contact_phone")
        this.nullableStringAdapter.toJson(writer, value_.contactPhone)
        writer.name("contact_email")
        this.nullableStringAdapter.toJson(writer, value_.contactEmail)
        writer.name("shortname")
        this.nullableStringAdapter.toJson(writer, value_.companyShortName)
        writer.name("fullname")
        this.nullableStringAdapter.toJson(writer, value_.companyFullName)
        writer.name("address")
        this.nullableAddressDtoAdapter.toJson(writer, value_.companyLegalAddress)
        writer.name("faddr")
        this.nullableAddressDtoAdapter.toJson(writer, value_.companyPhysicalAddress)
        writer.name("attorney")
        this.nullableStringAdapter.toJson(writer, value_.attorneyFileB64)
        writer.name("ceo_lastname")
        this.nullableStringAdapter.toJson(writer, value_.ceoLastName)
        writer.name("ceo_firstname")
        this.nullableStringAdapter.toJson(writer, value_.ceoFirstName)
        writer.name("ceo_middlename")
        this.nullableStringAdapter.toJson(writer, value_.ceoMiddleName)
        // Closes the object opened before "rate"; without this matching end the document stays
        // incomplete.
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 48 is the exact length of the text: 21 characters for
        // "GeneratedJsonAdapter(", 26 for the class name and 1 for the closing parenthesis.
        return buildString(48) {
            append("GeneratedJsonAdapter(CompanyValidateRequestBody)")
        }
    }
}
