/*
 * Converts FetchStatusAndKeyRequests.Body to and from JSON with the keys qr, phone, sqr and
 * curtime. fromJson collects values into locals and uses mask0 to record whether curtime was seen.
 * If curtime was seen, it calls the constructor directly. If not, it calls Kotlin's
 * default-arguments constructor through reflection, so that currentTime takes its default. That
 * constructor is looked up once and cached in constructorRef.
 */
package me.sign.domain.remote.fetch.api_status

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class FetchStatusAndKeyRequests_BodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FetchStatusAndKeyRequests.Body>() {
    /**
     * Positions 0 to 3 match the when branches. JSON names differ from property names: phone fills
     * mobilePhone and sqr fills cryptoSignedQrInBase64.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qr", "phone", "sqr", "curtime")

    /**
     * Also used for phone, since both are non-null strings.
     */
    private val qrAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "qr")

    /**
     * Nullable, so a JSON null for sqr is accepted rather than rejected.
     */
    private val cryptoSignedQrAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "cryptoSignedQrInBase64")

    private val currentTimeAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "currentTime")

    @Volatile
    private var constructorRef: Constructor<FetchStatusAndKeyRequests.Body>? = null

    override fun fromJson(reader: JsonReader): FetchStatusAndKeyRequests.Body {
        var qr: String? = null
        var mobilePhone: String? = null
        var cryptoSignedQrInBase64: String? = null
        // 0L is only a placeholder. When curtime is absent, the constructor ignores this value and
        // computes the default.
        var currentTime: Long? = 0L
        // All bits set means every defaultable parameter should take its default. Bit 3 (value 8)
        // is currentTime, the fourth parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                1 -> mobilePhone = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobilePhone", "phone", reader)
                // A missing or null sqr both leave this null, with no error.
                2 -> cryptoSignedQrInBase64 = cryptoSignedQrAdapter.fromJson(reader)
                3 -> {
                    currentTime = currentTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTime", "curtime", reader)
                    // Clears bit 3: -1 and not 8 gives -9, marking currentTime as supplied.
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 means curtime was read, so no default is needed and the ordinary constructor is used.
        return if (mask0 == -9) {
            FetchStatusAndKeyRequests.Body(
                qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
                mobilePhone = mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
                cryptoSignedQrInBase64 = cryptoSignedQrInBase64,
                currentTime = currentTime!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<FetchStatusAndKeyRequests.Body> =
                this.constructorRef ?:
                    FetchStatusAndKeyRequests.Body::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"qr":"a","phone":"b"} leaves mask0 at -1, so currentTime becomes the
            // current epoch seconds. Missing qr or phone still throws, and the final null fills
            // the marker slot.
            localConstructor.newInstance(
                qr ?: throw Util.missingProperty("qr", "qr", reader),
                mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
                cryptoSignedQrInBase64,
                currentTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FetchStatusAndKeyRequests.Body?) {
        // Throws on null instead of writing it; wrap with nullSafe() to allow null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        qrAdapter.toJson(writer, value_.qr)
        writer.name("phone")
        qrAdapter.toJson(writer, value_.mobilePhone)
        writer.name("sqr")
        cryptoSignedQrAdapter.toJson(writer, value_.cryptoSignedQrInBase64)
        writer.name("curtime")
        currentTimeAdapter.toJson(writer, value_.currentTime)
        writer.endObject()
    }

    /**
     * Capacity 52 is 20 + 1 + 30 + 1, the exact length of the returned name.
     */
    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter").append('(').append("FetchStatusAndKeyRequests.Body").append(')') }
}
