/*
 * Converts KeyRequestSubjectInfoDto to and from a JSON object, passing each value to a string, map
 * or int adapter obtained from the given Moshi. fromJson matches keys against options by index and
 * records in a bitmask which defaulted properties were present. It then calls the primary
 * constructor directly when every one was present, and otherwise the Kotlin synthetic constructor,
 * which takes the mask and fills in declared defaults. That constructor is found by reflection
 * once and cached in constructorRef. toJson writes all eighteen keys in the same order as options.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER NAME: KeyRequestSubjectInfoDtoJsonAdapter
 * ADAPTER MODEL: KeyRequestSubjectInfoDto
 */
class KeyRequestSubjectInfoDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<KeyRequestSubjectInfoDto>() {
    /**
     * selectName returns the position of the matched name, so positions 0 to 17 must stay aligned
     * with the branches in fromJson and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "SUBJECT_SURNAME",
        "SUBJECT_GIVENNAME",
        "SUBJECT_COUNTRY",
        "SUBJECT_STATE",
        "SUBJECT_LOCALITY",
        "SUBJECT_street",
        "SUBJECT_ORGANIZATION",
        "SUBJECT_ORG_UNIT",
        "SUBJECT_TITLE",
        "SUBJECT_INN",
        "SUBJECT_INNLE",
        "SUBJECT_OGRN",
        "SUBJECT_SNILS",
        "SUBJECT_SERNUM",
        "SUBJECT_EMAIL",
        "SUBJECT_PHONE",
        "SUBJECT_OIDS",
        "ikind"
    )

    /**
     * One adapter serves all sixteen string properties; it is looked up once per adapter instance,
     * not once per read.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "surname")

    /**
     * Built from a parameterized type so Moshi knows the map's key and value types at runtime.
     */
    private val oidsAdapter: JsonAdapter<Map<String, RequestOidDto>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            RequestOidDto::class.java
        ), emptySet(), "oids"
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "ikind")

    /**
     * Caches the reflective defaults constructor. Volatile makes a stored value visible to other
     * threads, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<KeyRequestSubjectInfoDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "KeyRequestSubjectInfoDto" + ")"
    }

    override fun fromJson(reader: JsonReader): KeyRequestSubjectInfoDto {
        // Bit i stands for constructor parameter i, and a set bit tells the synthetic constructor
        // to use that parameter's default. Starting at -1 sets every bit, and each optional
        // property that is read clears its own bit. Surname, at bit 0, is never cleared.
        var mask0 = -1
        var surname: String? = null
        var givenName: String? = null
        var country: String? = null
        var state: String? = null
        var locality: String? = null
        var organizationAddress: String? = null
        var organizationName: String? = null
        var organizationUnit: String? = null
        var title: String? = null
        var inn: String? = null
        var innle: String? = null
        var ogrn: String? = null
        var snils: String? = null
        var passportNumber: String? = null
        var email: String? = null
        var mobilePhone: String? = null
        var oids: Map<String, RequestOidDto>? = null
        // 0 is only a placeholder. If ikind never appears, bit 17 stays set and the constructor
        // replaces the 0 with the declared default.
        var ikind: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // Surname has no default, so it clears no bit, and its absence is caught after the
                // loop. A key that is present with a JSON null throws here for every property,
                // whereas an absent key just keeps its default.
                0 -> surname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "surname",
                        "SUBJECT_SURNAME",
                        reader
                    )

                1 -> {
                    givenName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "givenName",
                            "SUBJECT_GIVENNAME",
                            reader
                        )
                    // 2 is bit 1, the givenName parameter; each later branch clears the next power
                    // of two.
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    country = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "country",
                            "SUBJECT_COUNTRY",
                            reader
                        )
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    state = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "SUBJECT_STATE", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    locality = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "locality",
                            "SUBJECT_LOCALITY",
                            reader
                        )
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    organizationAddress = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "organizationAddress",
                            "SUBJECT_street",
                            reader
                        )
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    organizationName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "organizationName",
                            "SUBJECT_ORGANIZATION",
                            reader
                        )
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    organizationUnit = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "organizationUnit",
                            "SUBJECT_ORG_UNIT",
                            reader
                        )
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "SUBJECT_TITLE", reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    inn = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("inn", "SUBJECT_INN", reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    innle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "innle",
                            "SUBJECT_INNLE",
                            reader
                        )
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    ogrn = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ogrn", "SUBJECT_OGRN", reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    snils = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("snils", "SUBJECT_SNILS", reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    passportNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "passportNumber",
                            "SUBJECT_SERNUM",
                            reader
                        )
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "SUBJECT_EMAIL", reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    mobilePhone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "mobilePhone",
                            "SUBJECT_PHONE",
                            reader
                        )
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    oids = oidsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("oids", "SUBJECT_OIDS", reader)
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    ikind = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ikind",
                            "ikind",
                            reader
                        )
                    // 131072 is bit 17, the last parameter.
                    mask0 = mask0 and 131072.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used.
        return if (mask0 == -262143) {
            // The seventeen optional bits sum to 2 + 4 + ... + 131072 = 262142, so -1 with all of
            // them cleared is -262143, and only then does this branch run. Each cast holds because
            // every cleared bit means its variable was assigned a non-null value.
            @Suppress("UNCHECKED_CAST")
            KeyRequestSubjectInfoDto(
                surname = surname ?: throw Util.missingProperty(
                    "surname",
                    "SUBJECT_SURNAME",
                    reader
                ),
                givenName = givenName as String,
                country = country as String,
                state = state as String,
                locality = locality as String,
                organizationAddress = organizationAddress as String,
                organizationName = organizationName as String,
                organizationUnit = organizationUnit as String,
                title = title as String,
                inn = inn as String,
                innle = innle as String,
                ogrn = ogrn as String,
                snils = snils as String,
                passportNumber = passportNumber as String,
                email = email as String,
                mobilePhone = mobilePhone as String,
                oids = oids as Map<String, RequestOidDto>,
                ikind = ikind!!
            )
        } else {
            // Reached when at least one optional key was missing. For example, a body with only
            // SUBJECT_SURNAME and SUBJECT_EMAIL gives mask0 = -1 and 16384.inv() = -16385, so
            // every parameter except surname and email takes its default.
            @Suppress("LocalVariableName")
            var localConstructor: Constructor<KeyRequestSubjectInfoDto>? = this.constructorRef
            if (localConstructor == null) {
                // This is the synthetic constructor's signature: the eighteen parameter types in
                // declaration order, then an int for the mask and a DefaultConstructorMarker. It
                // must match the data class's parameter list exactly, or getDeclaredConstructor
                // throws.
                localConstructor = KeyRequestSubjectInfoDto::class.java.getDeclaredConstructor(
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
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Surname is checked before the reflective call, so the missing-property error names
            // both the property and its JSON key.
            if (surname == null) {
                throw Util.missingProperty("surname", "SUBJECT_SURNAME", reader)
            } else {
                // Absent optional values are passed as null, or 0 for ikind, and the constructor
                // ignores them because their mask bits are still set. The trailing null fills the
                // marker slot.
                localConstructor.newInstance(
                    surname,
                    givenName,
                    country,
                    state,
                    locality,
                    organizationAddress,
                    organizationName,
                    organizationUnit,
                    title,
                    inn,
                    innle,
                    ogrn,
                    snils,
                    passportNumber,
                    email,
                    mobilePhone,
                    oids,
                    ikind,
                    mask0,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: KeyRequestSubjectInfoDto?) {
        // A null value is rejected, so callers that need nulls must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written, defaults included. An object read from JSON with missing keys
        // therefore comes back out with all eighteen keys present, holding empty strings where
        // fields were absent.
        writer.name("SUBJECT_SURNAME")
        stringAdapter.toJson(
            writer,
            value.surname
        )
        writer.name("SUBJECT_GIVENNAME")
        stringAdapter.toJson(
            writer,
            value.givenName
        )
        writer.name("SUBJECT_COUNTRY")
        stringAdapter.toJson(
            writer,
            value.country
        )
        writer.name("SUBJECT_STATE")
        stringAdapter.toJson(
            writer,
            value.state
        )
        writer.name("SUBJECT_LOCALITY")
        stringAdapter.toJson(
            writer,
            value.locality
        )
        writer.name("SUBJECT_street")
        stringAdapter.toJson(
            writer,
            value.organizationAddress
        )
        writer.name("SUBJECT_ORGANIZATION")
        stringAdapter.toJson(
            writer,
            value.organizationName
        )
        writer.name("SUBJECT_ORG_UNIT")
        stringAdapter.toJson(
            writer,
            value.organizationUnit
        )
        writer.name("SUBJECT_TITLE")
        stringAdapter.toJson(
            writer,
            value.title
        )
        writer.name("SUBJECT_INN")
        stringAdapter.toJson(
            writer,
            value.inn
        )
        writer.name("SUBJECT_INNLE")
        stringAdapter.toJson(
            writer,
            value.innle
        )
        writer.name("SUBJECT_OGRN")
        stringAdapter.toJson(
            writer,
            value.ogrn
        )
        writer.name("SUBJECT_SNILS")
        stringAdapter.toJson(
            writer,
            value.snils
        )
        writer.name("SUBJECT_SERNUM")
        stringAdapter.toJson(
            writer,
            value.passportNumber
        )
        writer.name("SUBJECT_EMAIL")
        stringAdapter.toJson(
            writer,
            value.email
        )
        writer.name("SUBJECT_PHONE")
        stringAdapter.toJson(
            writer,
            value.mobilePhone
        )
        // The map is written through oidsAdapter, which handles each RequestOidDto value.
        writer.name("SUBJECT_OIDS")
        oidsAdapter.toJson(
            writer,
            value.oids
        )
        // ikind is written as a JSON number through the primitive int adapter.
        writer.name("ikind")
        intAdapter.toJson(
            writer,
            value.ikind
        )
        writer.endObject()
    }
}
