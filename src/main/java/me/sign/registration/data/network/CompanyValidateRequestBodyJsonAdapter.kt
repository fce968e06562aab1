/*
 * Converts a company validation request body to and from a JSON object, mapping each Kotlin
 * property to a fixed wire key, such as innCompany to "innle" or companyPhysicalAddress to
 * "faddr". Three delegate adapters are fetched from the Moshi instance once, at construction: one
 * shared by every string property, one for the passport object and one for both address objects.
 * Reading matches each key against a prebuilt option table, stores the value in a local and builds
 * the body after the object closes. Writing emits all twenty-four keys in the same order as that
 * table.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanyValidateRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyValidateRequestBody>() {
    /**
     * The position of each key in this table is the index that selectName returns, so the branches
     * in fromJson depend on this exact order. Inserting a key before "innle" would move it off
     * index 11 and send its value into the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "rate", "phone", "email", "snils", "inn", "lastname", "firstname", "middlename", "gender", "birthdate",
        "passport", "innle", "ogrn", "kpp", "contact_phone", "contact_email", "shortname", "fullname", "address",
        "faddr", "attorney", "ceo_lastname", "ceo_firstname", "ceo_middlename",
    )

    /**
     * One string adapter serves all twenty-one string properties on both the read and write side.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rate")
    private val passportDataAdapter: JsonAdapter<PassportDataDto> = moshi.adapter(PassportDataDto::class.java, emptySet(), "passportData")
    /**
     * Shared by the legal ("address") and physical ("faddr") address keys.
     */
    private val addressAdapter: JsonAdapter<AddressDto> = moshi.adapter(AddressDto::class.java, emptySet(), "companyLegalAddress")

    /**
     * Every property starts as null and stays null when its key is absent or holds JSON null, so
     * an empty object {} decodes to a body whose fields are all null; no key is required.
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
            // A repeated key overwrites the earlier value, so the last occurrence wins; for
            // example, two "phone" entries leave phone holding the second one.
            when (reader.selectName(options)) {
                0 -> rate = stringAdapter.fromJson(reader)
                1 -> phone = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> snils = stringAdapter.fromJson(reader)
                4 -> inn = stringAdapter.fromJson(reader)
                5 -> lastName = stringAdapter.fromJson(reader)
                6 -> firstName = stringAdapter.fromJson(reader)
                7 -> middleName = stringAdapter.fromJson(reader)
                8 -> gender = stringAdapter.fromJson(reader)
                9 -> birthDate = stringAdapter.fromJson(reader)
                // "passport" is decoded as a nested object, not a string.
                10 -> passportData = passportDataAdapter.fromJson(reader)
                11 -> innCompany = stringAdapter.fromJson(reader)
                12 -> ogrn = stringAdapter.fromJson(reader)
                13 -> kpp = stringAdapter.fromJson(reader)
                14 -> contactPhone = stringAdapter.fromJson(reader)
                15 -> contactEmail = stringAdapter.fromJson(reader)
                16 -> companyShortName = stringAdapter.fromJson(reader)
                17 -> companyFullName = stringAdapter.fromJson(reader)
                18 -> companyLegalAddress = addressAdapter.fromJson(reader)
                19 -> companyPhysicalAddress = addressAdapter.fromJson(reader)
                20 -> attorneyFileB64 = stringAdapter.fromJson(reader)
                21 -> ceoLastName = stringAdapter.fromJson(reader)
                22 -> ceoFirstName = stringAdapter.fromJson(reader)
                23 -> ceoMiddleName = stringAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, selectName returns -1 without consuming the name, so the
                    // name must be skipped before its value; skipping both keeps the reader
                    // aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the body is built, so the reader is left positioned
        // after this object.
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
     * A null body is rejected with NullPointerException, so callers that need null output must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CompanyValidateRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; whether such a pair appears as null
        // or is dropped depends on the writer's serializeNulls setting.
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
        passportDataAdapter.toJson(writer, value_.passportData)
        writer.name("innle")
        stringAdapter.toJson(writer, value_.innCompany)
        writer.name("ogrn")
        stringAdapter.toJson(writer, value_.ogrn)
        writer.name("kpp")
        stringAdapter.toJson(writer, value_.kpp)
        writer.name("contact_phone")
        stringAdapter.toJson(writer, value_.contactPhone)
        writer.name("contact_email")
        stringAdapter.toJson(writer, value_.contactEmail)
        writer.name("shortname")
        stringAdapter.toJson(writer, value_.companyShortName)
        writer.name("fullname")
        stringAdapter.toJson(writer, value_.companyFullName)
        // The legal address goes out under "address" and the physical one under "faddr", matching
        // indices 18 and 19 on the read side.
        writer.name("address")
        addressAdapter.toJson(writer, value_.companyLegalAddress)
        writer.name("faddr")
        addressAdapter.toJson(writer, value_.companyPhysicalAddress)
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
     * Returns the fixed label "GeneratedJsonAdapter(CompanyValidateRequestBody)"; 48 is only the
     * initial buffer capacity.
     */
    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(").append("CompanyValidateRequestBody").append(')')
        }
    }
}
