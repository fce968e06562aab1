/*
 * Converts RegisterValidateCommonRequestBody to and from a JSON object with Moshi. The name and
 * birth date fields map to the lowercase keys "lastname", "firstname", "middlename" and
 * "birthdate", and passportData maps to "passport". fromJson reads keys in any order into locals
 * and records in a bit mask which keys appeared. It then builds the object through the primary
 * constructor, or, when a key was missing, through Kotlin's synthetic default-argument
 * constructor, which it finds by reflection and caches. toJson writes all eleven keys in a fixed
 * order through the same two delegate adapters.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.jvm.internal.DefaultConstructorMarker

import java.lang.reflect.Constructor

class RegisterValidateCommonRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterValidateCommonRequestBody>() {
    /**
     * The index order here is what the when branches in fromJson rely on: 0 is rate and 10 is
     * passport. toJson writes the same spellings back, so renaming or reordering a key must be
     * done in all three places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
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
    )

    /**
     * One nullable String adapter serves all ten text fields; the last argument only names the
     * property in Moshi's error messages.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "rate")
    private val passportDataAdapter = moshi.adapter<PassportDataDto?>(
        PassportDataDto::class.java,
        emptySet(),
        "passportData",
    )

    @Volatile
    private var constructorRef: Constructor<RegisterValidateCommonRequestBody>? = null

    override fun fromJson(reader: JsonReader): RegisterValidateCommonRequestBody {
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
        // Each bit left set marks a property that was absent and needs its default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed, whose
            // name and value are both skipped so unknown fields are ignored. A key seen twice
            // keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    rate = stringAdapter.fromJson(reader)
                    // Each branch clears bit i for option i, so rate clears bit 0 with 0xFFFFFFFE
                    // and phone clears bit 1 with 0xFFFFFFFD. A key present with a JSON null still
                    // clears its bit, so that property is set to null rather than defaulted.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    snils = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    inn = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    birthDate = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    passportData = passportDataAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF800 is -1 with the low 11 bits cleared, which happens only when all eleven keys
        // were read. For example, input holding just "phone" leaves mask at 0xFFFFFFFD, so the
        // else branch runs.
        return if (mask == 0xFFFFF800.toInt()) {
            RegisterValidateCommonRequestBody(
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
                passportData = passportData
            )
        } else {
            // Use the synthetic defaults constructor so absent properties get their default values
            var constructor = constructorRef
            // The parameter list mirrors the eleven properties in declaration order, followed by
            // the int mask and the DefaultConstructorMarker that Kotlin appends to a constructor
            // with default arguments. Adding, removing or retyping a property changes this
            // signature.
            if (constructor == null) {
                constructor = RegisterValidateCommonRequestBody::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    PassportDataDto::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                )
                constructorRef = constructor
            }
            // The mask is passed unchanged: each bit still set tells the synthetic constructor to
            // use that parameter's default instead of the value passed. The marker argument is
            // null.
            constructor.newInstance(
                rate, phone, email, snils, inn, lastName, firstName, middleName,
                gender, birthDate, passportData, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegisterValidateCommonRequestBody?) {
        // A null value is rejected with an exception; callers that need null output must wrap this
        // adapter with nullSafe().
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // All eleven keys are written, including null ones. Whether a null appears as JSON null or
        // is dropped with its name depends on the writer's serializeNulls setting.
        writer.name("rate")
        stringAdapter.toJson(writer, value.rate)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("snils")
        stringAdapter.toJson(writer, value.snils)
        writer.name("inn")
        stringAdapter.toJson(writer, value.inn)
        writer.name("lastname")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("firstname")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("middlename")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("birthdate")
        stringAdapter.toJson(writer, value.birthDate)
        writer.name("passport")
        passportDataAdapter.toJson(writer, value.passportData)
        writer.endObject()
    }

    /**
     * The capacity 55 equals the length of the fixed label.
     */
    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(RegisterValidateCommonRequestBody)") }
}
