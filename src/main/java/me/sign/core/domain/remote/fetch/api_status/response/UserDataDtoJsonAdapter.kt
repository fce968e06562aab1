/*
 * Reads and writes UserDataDto as a JSON object whose keys match its property names, plus
 * isChecked. fromJson collects every recognised key into a nullable local, skips anything else,
 * and constructs the object only after the closing brace is consumed. All seven constructor fields
 * are required, so a missing key or a JSON null for any of them raises a JsonDataException, while
 * isChecked is optional and applied after construction. toJson always emits all eight keys in the
 * same order, and the nested passport is written by the PassportDto adapter.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserDataDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDataDto>() {

    /**
     * selectName returns a position in this list and the when in fromJson is keyed on it, from
     * snils 0 through isChecked 7, so inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "snils",
        "inn",
        "passport",
        "lastname",
        "firstname",
        "secondname",
        "birthdate",
        "isChecked"
    )

    /**
     * One String adapter serves all six text fields; the last argument only labels the lookup,
     * which is why it reads snils.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "snils"
    )

    /**
     * Nested passport objects go to whatever adapter Moshi resolves for PassportDto, so their JSON
     * shape is defined there.
     */
    private val passportAdapter: JsonAdapter<PassportDto> = moshi.adapter(
        PassportDto::class.java,
        emptySet(),
        "passport"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isChecked"
    )

    override fun fromJson(reader: JsonReader): UserDataDto {
        reader.beginObject()
        var snils: String? = null
        var inn: String? = null
        var passport: PassportDto? = null
        var lastname: String? = null
        var firstname: String? = null
        var secondname: String? = null
        var birthdate: String? = null
        var isChecked: Boolean? = null

        // Keys may arrive in any order, and a repeated key overwrites the earlier value, so two
        // inn entries leave the second.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> snils = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "snils",
                        "snils",
                        reader
                    )
                1 -> inn = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "inn",
                        "inn",
                        reader
                    )
                2 -> passport = passportAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "passport",
                        "passport",
                        reader
                    )
                3 -> lastname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "lastname",
                        "lastname",
                        reader
                    )
                4 -> firstname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "firstname",
                        "firstname",
                        reader
                    )
                5 -> secondname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "secondname",
                        "secondname",
                        reader
                    )
                6 -> birthdate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "birthdate",
                        "birthdate",
                        reader
                    )
                // An explicit null for isChecked is rejected like the other fields, even though
                // leaving the key out is allowed.
                7 -> isChecked = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isChecked",
                        "isChecked",
                        reader
                    )

                -1 -> {
                    // An unknown key is consumed together with its whole value, so extra server
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments are evaluated in the order written, so when several fields are missing
        // the error names the first of snils, inn, passport and so on.
        return UserDataDto(
            snils = snils
                ?: throw Util.missingProperty(
                    "snils",
                    "snils",
                    reader
                ),
            inn = inn ?: throw Util.missingProperty("inn", "inn", reader),
            passport = passport
                ?: throw Util.missingProperty(
                    "passport",
                    "passport",
                    reader
                ),
            lastname = lastname
                ?: throw Util.missingProperty(
                    "lastname",
                    "lastname",
                    reader
                ),
            firstname = firstname
                ?: throw Util.missingProperty(
                    "firstname",
                    "firstname",
                    reader
                ),
            secondname = secondname
                ?: throw Util.missingProperty(
                    "secondname",
                    "secondname",
                    reader
                ),
            birthdate = birthdate
                ?: throw Util.missingProperty(
                    "birthdate",
                    "birthdate",
                    reader
                )
        ).apply {
            // isChecked is not a constructor property; keep its default when absent
            this.isChecked = isChecked ?: this.isChecked
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserDataDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("snils")
        stringAdapter.toJson(writer, value_.snils)

        writer.name("inn")
        stringAdapter.toJson(writer, value_.inn)

        writer.name("passport")
        passportAdapter.toJson(writer, value_.passport)

        writer.name("lastname")
        stringAdapter.toJson(writer, value_.lastname)

        writer.name("firstname")
        stringAdapter.toJson(writer, value_.firstname)

        writer.name("secondname")
        stringAdapter.toJson(writer, value_.secondname)

        writer.name("birthdate")
        stringAdapter.toJson(writer, value_.birthdate)

        // isChecked is written even though it is not a constructor property, so a round trip
        // through this adapter keeps the flag: a checked user serialises with isChecked true and
        // reads back as checked.
        writer.name("isChecked")
        booleanAdapter.toJson(writer, value_.isChecked)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserDataDto)"
}
