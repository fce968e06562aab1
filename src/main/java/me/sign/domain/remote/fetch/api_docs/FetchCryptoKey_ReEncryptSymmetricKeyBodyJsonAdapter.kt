/*
 * Reads and writes FetchCryptoKey.ReEncryptSymmetricKeyBody as a JSON object whose keys "qr",
 * "key" and "raw" map to userQr, chosenReleasedKeyId and raw. fromJson fills locals in one pass
 * and keeps the last value of a repeated key. When "raw" was read, it calls the three-argument
 * constructor directly. When "raw" was absent, it uses the Kotlin default-arguments constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all three keys in that
 * order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchCryptoKey_ReEncryptSymmetricKeyBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchCryptoKey.ReEncryptSymmetricKeyBody>() {
    /**
     * Volatile so that a constructor stored by one thread is seen by other threads; concurrent
     * first calls may each do the lookup and store the result.
     */
    @Volatile
    private var constructorRef: Constructor<FetchCryptoKey.ReEncryptSymmetricKeyBody>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("qr", "key", "raw")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "chosenReleasedKeyId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "raw")

    override fun fromJson(reader: JsonReader): FetchCryptoKey.ReEncryptSymmetricKeyBody {
        var userQr: String? = null
        var chosenReleasedKeyId: Int? = null
        var raw: Boolean = false
        // Bit 2 is cleared once "raw" has been read; a set bit lets the constructor use its default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> chosenReleasedKeyId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chosenReleasedKeyId", "key", reader)
                2 -> {
                    raw = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("raw", "raw", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 and 4.inv() is -5, so this branch runs only when "raw" was present, and all three
        // values go to the plain constructor.
        if (mask == -5) {
            return FetchCryptoKey.ReEncryptSymmetricKeyBody(
                userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                chosenReleasedKeyId ?: throw Util.missingProperty("chosenReleasedKeyId", "key", reader),
                raw
            )
        }
        // The parameters are the three fields, then the Int mask, then a DefaultConstructorMarker
        // slot, which the trailing null below fills.
        val localConstructor = constructorRef
            ?: FetchCryptoKey.ReEncryptSymmetricKeyBody::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // Example: {"qr":"a","key":7} leaves mask at -1, so this call passes ("a", 7, false, -1,
        // null), and bit 2 makes the constructor use raw's default instead of the local false.
        return localConstructor.newInstance(
            userQr ?: throw Util.missingProperty("userQr", "qr", reader),
            chosenReleasedKeyId ?: throw Util.missingProperty("chosenReleasedKeyId", "key", reader),
            raw,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: FetchCryptoKey.ReEncryptSymmetricKeyBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qr")
        stringAdapter.toJson(writer, value_.userQr)
        writer.name("key")
        intAdapter.toJson(writer, value_.chosenReleasedKeyId)
        writer.name("raw")
        booleanAdapter.toJson(writer, value_.raw)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(62) { append("GeneratedJsonAdapter(FetchCryptoKey.ReEncryptSymmetricKeyBody)") }
}
