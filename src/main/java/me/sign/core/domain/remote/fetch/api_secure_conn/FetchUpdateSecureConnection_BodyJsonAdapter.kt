/*
 * Converts FetchUpdateSecureConnection.Body to and from a JSON object with keys qr, signid, req,
 * sreq, p7 and check. fromJson reads the keys in any order into locals and records which optional
 * keys appeared in a bit mask. It then builds Body either directly or through Kotlin's
 * default-argument constructor, which it finds by reflection and caches. toJson writes every key
 * in a fixed order through the same adapters.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchUpdateSecureConnection.Body

class FetchUpdateSecureConnection_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Body>() {
    /**
     * fromJson's when branches switch on the index in this list, from 0 for qr to 5 for check, so
     * the order must match them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "qr",
            "signid",
            "req",
            "sreq",
            "p7",
            "check",
        )

    private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

    private val signIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "signId")

    /**
     * One nullable String adapter serves req, sreq, p7 and check alike.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "req")

    /**
     * Default-argument constructor of Body, looked up the first time a payload leaves out an
     * optional key and reused after that; volatile, so a value written by one thread is seen by
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<Body>? = null

    override fun fromJson(reader: JsonReader): Body {
        reader.beginObject()
        var userQr: String? = null
        var signId: Int? = null
        var req: String? = null
        var signReq: String? = null
        var p7: String? = null
        var check: String? = null
        // All bits start set. Each optional key that is read clears its own bit, from bit 1 for
        // signid to bit 5 for check. Bit 0, for qr, is never cleared.
        var mask: Int = 0xffffffff.toInt()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for qr fails at once, while a missing qr fails only after the
                // object ends.
                0 -> userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> {
                    signId = signIdAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, which gives the same
                    // result as the default.
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    req = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    signReq = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    p7 = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    check = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        if (mask == 0xffffffc1.toInt()) {
            return Body(
                userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                signId = signId,
                req = req,
                signReq = signReq,
                p7 = p7,
                check = check,
            )
        } else {
            // Example: a body with only qr and req leaves mask at 0xfffffffb. Bits 1, 3, 4 and 5
            // stay set, so the constructor below uses the defaults for signId, signReq, p7 and
            // check.
            val localConstructor: Constructor<Body> =
                constructorRef ?: Body::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                signId,
                req,
                signReq,
                p7,
                check,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Body?,
    ) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr")
        userQrAdapter.toJson(writer, value.userQr)
        writer.name("signid")
        // A null optional field is passed on as null; whether the pair is written depends on the
        // writer's serializeNulls setting.
        signIdAdapter.toJson(writer, value.signId)
        writer.name("req")
        stringAdapter.toJson(writer, value.req)
        writer.name("sreq")
        stringAdapter.toJson(writer, value.signReq)
        writer.name("p7")
        stringAdapter.toJson(writer, value.p7)
        writer.name("check")
        stringAdapter.toJson(writer, value.check)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FetchUpdateSecureConnection.Body)"
            .let {
                // The capacity matches the 54 characters of the label, so the builder never grows.
                val buffer = StringBuilder(54)
                buffer.append(it).toString()
            }
}
