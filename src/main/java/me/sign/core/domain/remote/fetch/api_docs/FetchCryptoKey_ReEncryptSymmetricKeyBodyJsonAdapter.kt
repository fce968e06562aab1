/*
 * Converts FetchCryptoKey.ReEncryptSymmetricKeyBody to and from a JSON object with keys "qr",
 * "key" and "raw". fromJson reads the keys into locals and records in mask0 whether "raw" was
 * present. If it was, fromJson calls the primary constructor. If it was absent, fromJson calls a
 * reflectively found default-argument constructor, cached in constructorRef, so the declared
 * default of true applies. toJson always writes all three keys.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FetchCryptoKey_ReEncryptSymmetricKeyBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchCryptoKey.ReEncryptSymmetricKeyBody>() {
    /**
     * selectName indexes follow this order: 0 qr, 1 key, 2 raw.
     */
    private val options: Options = Options.of("qr", "key", "raw")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userQr")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "chosenReleasedKeyId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "raw")

    @Volatile
    private var constructorRef: Constructor<FetchCryptoKey.ReEncryptSymmetricKeyBody>? = null

    override fun fromJson(reader: JsonReader): FetchCryptoKey.ReEncryptSymmetricKeyBody {
        var userQr: String? = null
        var chosenReleasedKeyId: Int? = null
        var raw: Boolean? = false
        // Each set bit marks a parameter left to its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userQr = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userQr", "qr", reader)
                1 -> chosenReleasedKeyId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chosenReleasedKeyId", "key", reader)
                2 -> {
                    // A JSON null for "raw" throws instead of falling back to the default.
                    raw = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("raw", "raw", reader)
                    // Clears bit 2, because raw is parameter index 2: -1 becomes 0xfffffffb,
                    // marking raw as supplied.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"qr":"q","key":7,"raw":false} makes mask0 0xfffffffb, so raw = false comes
        // through here. {"qr":"q","key":7} keeps mask0 at -1 and goes to the else branch, where
        // raw becomes true.
        if (mask0 == 0xfffffffb.toInt()) {
            // On this branch the "raw" case has run and assigned a non-null value, so the cast of
            // raw to Boolean below cannot fail.
            return FetchCryptoKey.ReEncryptSymmetricKeyBody(
                userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                chosenReleasedKeyId = chosenReleasedKeyId ?: throw Util.missingProperty(
                    "chosenReleasedKeyId", "key", reader),
                raw = raw as Boolean
            )
        } else {
            // Some values are missing, so the synthetic constructor fills in their defaults
            val localConstructor: Constructor<FetchCryptoKey.ReEncryptSymmetricKeyBody> =
                this.constructorRef
                    ?: FetchCryptoKey.ReEncryptSymmetricKeyBody::class.java.getDeclaredConstructor(
                        String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The argument order matches the lookup: userQr, chosenReleasedKeyId, raw, the mask,
            // then null for the marker. With "raw" absent, mask0 is still -1, so bit 2 is set and
            // the constructor applies raw's declared default of true.
            return localConstructor.newInstance(
                userQr ?: throw Util.missingProperty("userQr", "qr", reader),
                chosenReleasedKeyId ?: throw Util.missingProperty("chosenReleasedKeyId", "key", reader),
                raw,
                mask0,
                null
            )
        }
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

    /**
     * Capacity 62 is the length of the built text.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("FetchCryptoKey.ReEncryptSymmetricKeyBody").append(')'
        )
    }
}
