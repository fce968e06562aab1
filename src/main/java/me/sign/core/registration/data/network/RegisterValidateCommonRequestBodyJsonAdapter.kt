/*
 * Converts RegisterValidateCommonRequestBody to and from JSON, using lowercase keys such as
 * "lastname", "birthdate" and "passport" for the camelCase properties. fromJson records in a bit
 * mask which keys appeared. If all eleven keys appeared, it calls the primary constructor.
 * Otherwise it looks up the synthetic defaults constructor, caches it and passes the mask, so
 * absent properties take their declared defaults. toJson writes every key in a fixed order.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterValidateCommonRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterValidateCommonRequestBody>() {
    /**
     * The index of each name here matches its when branch and its mask bit: index i clears bit 1
     * shl i. Reordering the names breaks that mapping.
     */
    private val options: Options = Options.of(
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
        "passport"
    )

    /**
     * All ten String properties share this single adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rate")
    private val passportDataAdapter: JsonAdapter<PassportDataDto?> =
        moshi.adapter(PassportDataDto::class.java, emptySet(), "passportData")

    /**
     * The reflective lookup is cached after its first use. If two threads race, both look up the
     * same constructor, so the duplicate work is harmless.
     */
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

        // The mask starts with every bit set. Each key that is read clears its bit, so a bit that
        // is still set marks an absent property that should get its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rate = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as present.
                    mask = mask and 1.inv()
                }

                1 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    snils = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    inn = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    birthDate = stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    passportData = passportDataAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                -1 -> {
                    // Unknown keys are consumed and leave the mask untouched.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is the inverse of 2047, meaning the low eleven bits are all cleared and every key
        // was present. Example: if only "email" is missing, bit 4 stays set, the mask is -2044,
        // and the fallback branch runs.
        return if (mask == -2048) {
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
                passportData = passportData,
            )
        } else {
            // Fall back to the synthetic defaults constructor when some properties were absent
            var constructor = constructorRef
            if (constructor == null) {
                // The parameter list is the eleven property types in declaration order, then the
                // Int mask, then the default-constructor marker type.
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = constructor
            }
            // The marker argument is passed as null. The constructor fills in defaults for each
            // property whose bit is still set in the mask.
            constructor!!.newInstance(
                rate,
                phone,
                email,
                snils,
                inn,
                lastName,
                firstName,
                middleName,
                gender,
                birthDate,
                passportData,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegisterValidateCommonRequestBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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

    override fun toString(): String = "GeneratedJsonAdapter(RegisterValidateCommonRequestBody)"
}
