/*
 * Converts FetchCheckPassword.Body to and from JSON while honouring the default value of sms.
 * fromJson tracks in mask whether "psms" appeared. When it did, all arguments are known and the
 * primary constructor is called; otherwise Kotlin's synthetic default-argument constructor is
 * found by reflection, cached in constructorRef, and told to fill in sms.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchCheckPassword_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchCheckPassword.Body>() {

    private val options: JsonReader.Options = JsonReader.Options.of("qr", "pass", "psms")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "qrCode")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "sms")

    override fun fromJson(reader: JsonReader): FetchCheckPassword.Body {
        reader.beginObject()
        // All 32 bits start set; each bit still set marks a parameter whose default the synthetic
        // constructor should apply.
        var mask = -1
        var qrCode: String? = null
        var userPassword: String? = null
        var sms: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr", reader)

                1 -> userPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userPassword", "pass", reader)

                2 -> {
                    sms = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2, which stands for the third constructor parameter, sms: -1
                    // (0xFFFFFFFF) becomes 0xFFFFFFFB, the value the check below compares with. A
                    // "psms" of null still counts as present.
                    mask = mask and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional fields were read: use the primary constructor, otherwise let the synthetic one apply defaults.
        return if (mask == 0x00000004.inv()) {
            FetchCheckPassword.Body(
                qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
                userPassword ?: throw Util.missingProperty("userPassword", "pass", reader),
                sms
            )
        } else {

            // Example: {"qr":"a","pass":"b"} leaves mask at -1, so bit 2 is set and sms takes its
            // default. If two threads race here, both may look the constructor up and store an
            // equal result.
            val localConstructor: Constructor<FetchCheckPassword.Body>? = constructorRef
            if (localConstructor == null) {
                // The synthetic constructor takes the three fields, then the int mask, then a
                // marker type that keeps it apart from the primary one; the trailing null fills
                // that marker slot.
                val newdefcons = FetchCheckPassword.Body::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = newdefcons
                newdefcons
            } else {
                localConstructor
            }.newInstance(qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
                userPassword ?: throw Util.missingProperty("userPassword", "pass", reader),
                sms, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FetchCheckPassword.Body?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value.qrCode)
        writer.name("pass")
        stringAdapter.toJson(writer, value.userPassword)
        writer.name("psms")
        nullableStringAdapter.toJson(writer, value.sms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FetchCheckPassword.Body)"

    @Volatile
    private var constructorRef: Constructor<FetchCheckPassword.Body>? = null
}
