/*
 * Converts AddKeyForAuthCertificate.Body to and from JSON through Moshi, using the wire keys qr,
 * gakid, signid, req, sreq and csrsign. Reading collects each field into a local variable, skips
 * keys it does not know, and tracks in a bit mask which of the three defaulted fields appeared. If
 * all three appeared, the primary constructor builds the result. Otherwise a reflective defaults
 * constructor, looked up once and cached, builds it and gives the absent fields their Kotlin
 * default values. Writing always emits all six keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddKeyForAuthCertificate_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddKeyForAuthCertificate.Body>() {
    /**
     * The order here fixes the indexes that selectName returns, so index 0 is qr and index 5 is
     * csrsign; the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "gakid", "signid", "req", "sreq",
            "csrsign")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "gaKid")

    /**
     * Uses the boxed Integer type so that a JSON null can be read as a null signId instead of
     * failing as it would for a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "signId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "req")

    @Volatile
    private var constructorRef: Constructor<AddKeyForAuthCertificate.Body>? = null

    /**
     * The capacity 51 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 29 for the type name and 1 for ")".
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("AddKeyForAuthCertificate.Body").append(')')
    }

    override fun fromJson(reader: JsonReader): AddKeyForAuthCertificate.Body {
        reader.beginObject()
        var userQr_0: String? = null
        var gaKid_1: Int? = null
        var signId_2: Int? = null
        var req_3: String? = null
        var signReq_4: String? = null
        var csrSign_5: String? = null
        // Every bit starts set. Reading signid, req or sreq clears bit 2, 3 or 4, so a set bit
        // later means that parameter was absent and should take its default.
        var reader_mask: Int = -1
        while (reader.hasNext()) {
            // When a key appears twice, the later value overwrites the earlier one. For required
            // fields, an explicit JSON null throws unexpectedNull here, while a key that never
            // appears throws missingProperty only after the loop.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userQr_0 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userQr", "qr", reader)
                }
                1 -> {
                    gaKid_1 =
                        intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gaKid", "gakid", reader)
                }
                2 -> {
                    signId_2 = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the value is an explicit null, so signid: null
                    // counts as present and passes null to the constructor rather than the
                    // default.
                    reader_mask = reader_mask and 0x4.inv()
                }
                3 -> {
                    req_3 = nullableStringAdapter.fromJson(reader)
                    reader_mask = reader_mask and 0x8.inv()
                }
                4 -> {
                    signReq_4 = nullableStringAdapter.fromJson(reader)
                    reader_mask = reader_mask and 0x10.inv()
                }
                5 -> {
                    csrSign_5 =
                        stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("csrSign", "csrsign", reader)
                }
            }
        }
        reader.endObject()
        // -29 is -1 with bits 0x4, 0x8 and 0x10 cleared (4 + 8 + 16 = 28), meaning all three
        // defaulted fields were read. For example, if only signid was read, the mask is -5 and the
        // else branch runs.
        return if (reader_mask == -29) {
            AddKeyForAuthCertificate.Body(
                userQr_0 ?: throw Util.missingProperty("userQr", "qr", reader),
                gaKid_1 ?: throw Util.missingProperty("gaKid", "gakid", reader),
                signId_2,
                req_3,
                signReq_4,
                csrSign_5 ?: throw Util.missingProperty("csrSign", "csrsign", reader)
            )
        } else {
            // Defaulted properties were absent: go through the synthetic defaults constructor
            val localConstructor: Constructor<AddKeyForAuthCertificate.Body> =
                constructorRef ?: AddKeyForAuthCertificate.Body::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it }
            // The trailing mask tells the defaults constructor which parameters to replace with
            // their declared defaults, and the null fills the marker slot. With mask -5, req and
            // sreq take their defaults while signId keeps the value that was read.
            localConstructor.newInstance(userQr_0 ?:
                    throw Util.missingProperty("userQr", "qr", reader), gaKid_1 ?:
                    throw Util.missingProperty("gaKid", "gakid", reader), signId_2, req_3,
                    signReq_4, csrSign_5 ?:
                    throw Util.missingProperty("csrSign", "csrsign", reader), reader_mask, null)
        }
    }

    /**
     * A null body is rejected rather than written as a JSON null. Callers that need null support
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AddKeyForAuthCertificate.Body?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("gakid")
        intAdapter.toJson(writer, value_.gaKid)
        // Null values for signid, req and sreq go through the nullable adapter, and the writer's
        // serializeNulls setting decides whether these keys then appear.
        writer.name("signid")
        nullableIntAdapter.toJson(writer, value_.signId)
        writer.name("req")
        nullableStringAdapter.toJson(writer, value_.req)
        writer.name("sreq")
        nullableStringAdapter.toJson(writer, value_.signReq)
        writer.name("csrsign")
        stringAdapter.toJson(writer, value_.csrSign)
        writer.endObject()
    }
}
