/*
 * Lists every input of the registration forms, each paired with an errorAlias string, the name
 * that field carries in error data. Constants are grouped by person, passport and company details.
 */
package me.sign.registration.domain

import androidx.annotation.Keep

/**
 * Описание полей, которые используются на этапе регистрации
 */
@Keep
enum class RegistrationFieldType(val errorAlias: String) {
    RATE_ID("rate"),
    USER_TYPE("-"),
    MOBILE_PHONE("phone"),
    EMAIL("email"),
    SNILS("snils"),
    INN("inn"),

    FIRST_NAME("firstname"),
    LAST_NAME("lastname"),
    MIDDLE_NAME("middlename"),
    GENDER("gender"),
    DATE_OF_BIRTH("birthdate"),

    PASSPORT_SERIAL_NUMBER("serie"),
    PASSPORT_DATE("date_of_issue"),
    PASSPORT_ISSUED_BY("issued_by"),
    PASSPORT_ISSUED_CODE("code"),
    REGISTRATION_ADDRESS("address"),
    ATTORNEY_FILE_PATH("attorney"),     // Доверенность
    OGRNIP("ogrnip"),

    CEO_LAST_NAME("ceo_lastname"),
    CEO_FIRST_NAME("ceo_firstname"),
    CEO_MIDDLE_NAME("ceo_middlename"),

    COMPANY_INNLE("innle"),
    COMPANY_OGRN("ogrn"),
    COMPANY_KPP("kpp"),

    COMPANY_CONTACT_PHONE("contact_phone"),
    COMPANY_CONTACT_EMAIL("contact_email"),


    COMPANY_SHORT_NAME("shortname"),
    COMPANY_FULL_NAME("fullname"),
    /**
     * Shares the alias "address" with REGISTRATION_ADDRESS, so the alias alone does not tell these
     * two constants apart.
     */
    COMPANY_LEGAL_ADDRESS("address"),
    COMPANY_PHYSICAL_ADDRESS("faddr")
}
