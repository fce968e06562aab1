/*
 * Converts DecryptedReleasedKey to and from a JSON object with six keys. One int delegate serves
 * key_id, and one string delegate is shared by all five string fields. fromJson fills nullable
 * locals as keys arrive in any order and skips unknown keys. Only after endObject does it build
 * the object, throwing for any key that never appeared. toJson emits the same six keys in
 * declaration order.
 */
package me.sign.core.storage.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DecryptedReleasedKeyJsonAdapter(moshi: Moshi) : JsonAdapter<DecryptedReleasedKey>() {
    /**
     * selectName returns positions 0 to 5, which must line up with the when branches. The property
     * publicKey maps to public_key_b64 and symmetricKeyIVB64 maps to symm_key_iv, so the JSON
     * names do not follow the property names.
     */
    private val options: Options = Options
        .of(
            "key_id",
            "decrypted_private_key_b64",
            "imit",
            "private_key_iv_b64",
            "symm_key_iv",
            "public_key_b64",
        )
    private val keyIdAdapter: JsonAdapter<kotlin.Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf<Annotation>(), "keyId")
    /**
     * Reused for all five String properties; the name passed here is only that of the first one.
     */
    private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(String::class.java, setOf<Annotation>(), "decryptedPrivateKeyB64")

    override fun fromJson(reader: JsonReader): DecryptedReleasedKey {
        reader.beginObject()

        var keyId: kotlin.Int? = null
        var decryptedPrivateKeyB64: kotlin.String? = null
        var imit: kotlin.String? = null
        var privateKeyIVB64: kotlin.String? = null
        var symmetricKeyIVB64: kotlin.String? = null
        var publicKeyB64: kotlin.String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, so extra fields in
            // the JSON do not break parsing.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws at once, unlike an absent key, which is
                    // reported after the loop by missingProperty.
                    keyId = this.keyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId", "key_id", reader)
                }

                1 -> {
                    decryptedPrivateKeyB64 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decryptedPrivateKeyB64", "decrypted_private_key_b64", reader)
                }

                2 -> {
                    imit = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imit", "imit", reader)
                }

                3 -> {
                    privateKeyIVB64 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privateKeyIVB64", "private_key_iv_b64", reader)
                }

                4 -> {
                    symmetricKeyIVB64 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symmetricKeyIVB64", "symm_key_iv", reader)
                }

                5 -> {
                    // The error names the property publicKey, while the local is called
                    // publicKeyB64.
                    publicKeyB64 = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey", "public_key_b64", reader)
                }
            }
        }
        reader.endObject()
        // The missing-key checks run in argument order, so when several keys are absent the first
        // one listed is reported; for example {"key_id":1} fails on decrypted_private_key_b64.
        @Suppress("NAME_SHADOWING")
        return DecryptedReleasedKey(
            keyId = keyId ?: throw Util.missingProperty("keyId", "key_id", reader),
            decryptedPrivateKeyB64 = decryptedPrivateKeyB64 ?: throw Util.missingProperty("decryptedPrivateKeyB64", "decrypted_private_key_b64", reader),
            imit = imit ?: throw Util.missingProperty("imit", "imit", reader),
            privateKeyIVB64 = privateKeyIVB64 ?: throw Util.missingProperty("privateKeyIVB64", "private_key_iv_b64", reader),
            symmetricKeyIVB64 = symmetricKeyIVB64 ?: throw Util.missingProperty("symmetricKeyIVB64", "symm_key_iv", reader),
            publicKey = publicKeyB64 ?: throw Util.missingProperty("publicKey", "public_key_b64", reader),
        )
    }

    /**
     * Writing null throws, so callers must wrap the adapter with nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: DecryptedReleasedKey?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("key_id")
        this.keyIdAdapter.toJson(writer, value_.keyId)
        writer.name("decrypted_private_key_b64")
        this.stringAdapter.toJson(writer, value_.decryptedPrivateKeyB64)
        writer.name("imit")
        this.stringAdapter.toJson(writer, value_.imit)
        writer.name("private_key_iv_b64")
        this.stringAdapter.toJson(writer, value_.privateKeyIVB64)
        writer.name("symm_key_iv")
        this.stringAdapter.toJson(writer, value_.symmetricKeyIVB64)
        writer.name("public_key_b64")
        this.stringAdapter.toJson(writer, value_.publicKey)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 42 equals the length of GeneratedJsonAdapter(DecryptedReleasedKey).
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DecryptedReleasedKey")
            append(')')
        }
    }
}
