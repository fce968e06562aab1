/*
 * Moshi adapter that reads and writes KeyRequestSubjectInfoDto as a JSON object. fromJson matches
 * each key against the options table, reads its value with the shared string, map or int adapter
 * and clears that field's bit in a mask. Afterwards the mask picks between the plain constructor,
 * when every optional key was seen, and a cached reflective Kotlin default-arguments constructor
 * that fills absent fields with their declared defaults. toJson always writes all eighteen keys in
 * a fixed order.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes its field adapters from the given Moshi instance once, at construction.
 */
class KeyRequestSubjectInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyRequestSubjectInfoDto>() {

  /**
   * The index of each name is the value selectName returns, so this order must match the when
   * branches in fromJson and the constructor parameter order that the mask bits follow.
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
   * Shared by all sixteen String fields, not only surname.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "surname")

  /**
   * MutableMap and Map both stand for java.util.Map at runtime, so this adapter yields the
   * Map<String, RequestOidDto> the property declares.
   */
  private val oidsAdapter: JsonAdapter<Map<String, RequestOidDto>> = moshi.adapter(Types.newParameterizedType(
      MutableMap::class.java, String::class.java, RequestOidDto::class.java), emptySet(), "oids")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.javaPrimitiveType, emptySet(), "ikind"
  )

  /**
   * Holds the defaulting constructor after the first reflective lookup; volatile so a value cached
   * by one thread is seen by others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<KeyRequestSubjectInfoDto>? = null

  override fun fromJson(reader: JsonReader): KeyRequestSubjectInfoDto {
    // All 32 bits start set; each optional field that is read clears bit i, where i is its
    // constructor parameter position, and a bit still set later tells the defaulting constructor
    // to use the declared default.
    var mask0 = -1
    reader.beginObject()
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
    // Starts at 0, not null, since it is passed to a primitive int parameter of the defaulting
    // constructor; the value is ignored there while bit 17 stays set.
    var ikind: Int? = 0
    // A key that appears twice keeps its last value; a JSON null for any known key throws through
    // Util.unexpectedNull rather than falling back to the default.
    while (reader.hasNext()) when (reader.selectName(options)) {
      // Surname clears no bit because it has no default, and its presence is checked when the
      // object is built.
      0 -> surname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname", "SUBJECT_SURNAME", reader)

      1 -> {
        givenName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("givenName",
            "SUBJECT_GIVENNAME", reader)
        // Clears bit 1: 0xfffffffd is -1 with only bit 1 off; each later branch clears the next
        // bit, up to bit 17 for ikind.
        mask0 = mask0 and 0xfffffffd.toInt()
      }

      2 -> {
        country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "SUBJECT_COUNTRY", reader)
        mask0 = mask0 and 0xfffffffb.toInt()
      }

      3 -> {
        state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
            "SUBJECT_STATE", reader)
        mask0 = mask0 and 0xfffffff7.toInt()
      }

      4 -> {
        locality = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locality",
            "SUBJECT_LOCALITY", reader)
        mask0 = mask0 and 0xffffffef.toInt()
      }

      5 -> {
        organizationAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "organizationAddress", "SUBJECT_street", reader)
        mask0 = mask0 and 0xffffffdf.toInt()
      }

      6 -> {
        organizationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "organizationName", "SUBJECT_ORGANIZATION", reader)
        mask0 = mask0 and 0xffffffbf.toInt()
      }

      7 -> {
        organizationUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "organizationUnit", "SUBJECT_ORG_UNIT", reader)
        mask0 = mask0 and 0xffffff7f.toInt()
      }

      8 -> {
        title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "SUBJECT_TITLE", reader)
        mask0 = mask0 and 0xfffffeff.toInt()
      }

      9 -> {
        inn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inn", "SUBJECT_INN",
            reader)
        mask0 = mask0 and 0xfffffdff.toInt()
      }

      10 -> {
        innle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("innle",
            "SUBJECT_INNLE", reader)
        mask0 = mask0 and 0xfffffbff.toInt()
      }

      11 -> {
        ogrn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ogrn", "SUBJECT_OGRN",
            reader)
        mask0 = mask0 and 0xfffff7ff.toInt()
      }

      12 -> {
        snils = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snils",
            "SUBJECT_SNILS", reader)
        mask0 = mask0 and 0xffffefff.toInt()
      }

      13 -> {
        passportNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "passportNumber", "SUBJECT_SERNUM", reader)
        mask0 = mask0 and 0xffffdfff.toInt()
      }

      14 -> {
        email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
            "SUBJECT_EMAIL", reader)
        mask0 = mask0 and 0xffffbfff.toInt()
      }

      15 -> {
        mobilePhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobilePhone",
            "SUBJECT_PHONE", reader)
        mask0 = mask0 and 0xffff7fff.toInt()
      }

      16 -> {
        oids = oidsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oids", "SUBJECT_OIDS",
            reader)
        mask0 = mask0 and 0xfffeffff.toInt()
      }

      17 -> {
        ikind = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ikind", "ikind",
            reader)
        mask0 = mask0 and 0xfffdffff.toInt()
      }

      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // Discards the whole value, nested objects or arrays included, so parsing resumes at the
        // next key.
        reader.skipValue()
      }
    }
    reader.endObject()

    // 0xfffc0001 has bit 0 and bits 18 to 31 set, meaning all seventeen optional bits were
    // cleared, so every optional key was present and the !! below cannot fail; e.g. a payload with
    // only SUBJECT_SURNAME and SUBJECT_EMAIL leaves mask0 at 0xffffbfff and takes the else branch.
    when (mask0.toInt()) {
      //signature of primary constructor matches the mask, directly call fast constructor
      0xfffc0001.toInt() -> return KeyRequestSubjectInfoDto(
          surname = surname
              ?: throw Util.missingProperty("surname", "SUBJECT_SURNAME", reader),
          givenName = givenName!!,
          country = country!!,
          state = state!!,
          locality = locality!!,
          organizationAddress = organizationAddress!!,
          organizationName = organizationName!!,
          organizationUnit = organizationUnit!!,
          title = title!!,
          inn = inn!!,
          innle = innle!!,
          ogrn = ogrn!!,
          snils = snils!!,
          passportNumber = passportNumber!!,
          email = email!!,
          mobilePhone = mobilePhone!!,
          oids = oids!!,
          ikind = ikind!!
      )

      else -> {
        // The lookup names 18 property types plus the int mask and the DefaultConstructorMarker,
        // which is the shape Kotlin gives the synthetic constructor of a class with default
        // arguments.
        val localConstructor: Constructor<KeyRequestSubjectInfoDto> = this.constructorRef
            ?: KeyRequestSubjectInfoDto::class.java.getDeclaredConstructor(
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
              MutableMap::class.java,
              Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
            // Caches the found constructor so later objects with missing keys skip
            // getDeclaredConstructor.
            this.constructorRef = it
          }
        // Absent fields are passed as null (ikind as 0); the mask's set bits make the constructor
        // replace them with their declared defaults, and the final null fills the marker slot. A
        // missing surname still throws Util.missingProperty.
        return localConstructor.newInstance(
            surname ?: throw Util.missingProperty("surname", "SUBJECT_SURNAME", reader),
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
    // This adapter rejects a null value; nullable writes need the nullSafe() wrapper the message
    // names.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written, even empty strings and an empty map, so output read back through
    // fromJson always takes the direct-constructor branch.
    writer.beginObject()
    writer.name("SUBJECT_SURNAME")
    stringAdapter.toJson(writer, value.surname)

    writer.name("SUBJECT_GIVENNAME")
    stringAdapter.toJson(writer, value.givenName)

    writer.name("SUBJECT_COUNTRY")
    stringAdapter.toJson(writer, value.country)

    writer.name("SUBJECT_STATE")
    stringAdapter.toJson(writer, value.state)

    writer.name("SUBJECT_LOCALITY")
    stringAdapter.toJson(writer, value.locality)

    writer.name("SUBJECT_street")
    stringAdapter.toJson(writer, value.organizationAddress)

    writer.name("SUBJECT_ORGANIZATION")
    stringAdapter.toJson(writer, value.organizationName)

    writer.name("SUBJECT_ORG_UNIT")
    stringAdapter.toJson(writer, value.organizationUnit)

    writer.name("SUBJECT_TITLE")
    stringAdapter.toJson(writer, value.title)

    writer.name("SUBJECT_INN")
    stringAdapter.toJson(writer, value.inn)

    writer.name("SUBJECT_INNLE")
    stringAdapter.toJson(writer, value.innle)

    writer.name("SUBJECT_OGRN")
    stringAdapter.toJson(writer, value.ogrn)

    writer.name("SUBJECT_SNILS")
    stringAdapter.toJson(writer, value.snils)

    writer.name("SUBJECT_SERNUM")
    stringAdapter.toJson(writer, value.passportNumber)

    writer.name("SUBJECT_EMAIL")
    stringAdapter.toJson(writer, value.email)

    writer.name("SUBJECT_PHONE")
    stringAdapter.toJson(writer, value.mobilePhone)

    writer.name("SUBJECT_OIDS")
    oidsAdapter.toJson(writer, value.oids)

    writer.name("ikind")
    intAdapter.toJson(writer, value.ikind)

    writer.endObject()
  }

  override fun toString(): String {
    // Builds the fixed text GeneratedJsonAdapter(KeyRequestSubjectInfoDto) through a StringBuilder
    // sized to that text.
    return "GeneratedJsonAdapter(KeyRequestSubjectInfoDto)".let {
      val builderAction: StringBuilder.() -> Unit = {
        append(it)
      }
      StringBuilder(it.length).apply(builderAction).toString()
    }
  }
}
