/*
 * Maps DecryptedReleasedKey to and from a JSON object with six snake_case keys. fromJson gathers
 * values by option index into nullable locals, then constructs the object, throwing on explicit
 * nulls or absent keys. toJson writes the same six keys in a fixed order. The JSON names differ
 * from the property names in places: publicKey is stored under public_key_b64 and
 * symmetricKeyIVB64 under symm_key_iv.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DecryptedReleasedKeyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DecryptedReleasedKey>() {
    /**
     * Index 0 is key_id and index 5 is public_key_b64, matching the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key_id", "decrypted_private_key_b64",
        "imit", "private_key_iv_b64", "symm_key_iv", "public_key_b64")

    private val keyIdAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "keyId")

    /**
     * One adapter serves all five String properties, since none has qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(),
            "decryptedPrivateKeyB64")

    override fun fromJson(reader: JsonReader):
            DecryptedReleasedKey {
        var keyId: Int? = null
        var decryptedPrivateKeyB64: String? = null
        var imit: String? = null
        var privateKeyIVB64: String? = null
        var symmetricKeyIVB64: String? = null
        var publicKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1, and both its name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails immediately, naming both the property and the JSON
                // key. For example, "imit": null throws in branch 2.
                0 -> keyId = keyIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId",
                    "key_id", reader)
                1 -> decryptedPrivateKeyB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decryptedPrivateKeyB64",
                    "decrypted_private_key_b64", reader)
                2 -> imit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imit",
                    "imit", reader)
                3 -> privateKeyIVB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privateKeyIVB64",
                    "private_key_iv_b64", reader)
                4 -> symmetricKeyIVB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symmetricKeyIVB64",
                    "symm_key_iv", reader)
                5 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
                    "public_key_b64", reader)
            }
        }
        reader.endObject()
        // Each property never seen in the object is still null here and throws missingProperty, so
        // all six keys are required.
        return DecryptedReleasedKey(
            keyId = keyId ?: throw Util.missingProperty("keyId", "key_id",
                reader),
            decryptedPrivateKeyB64 = decryptedPrivateKeyB64 ?: throw Util.missingProperty("decryptedPrivateKeyB64",
                "decrypted_private_key_b64", reader),
            imit = imit ?: throw Util.missingProperty("imit", "imit", reader),
            privateKeyIVB64 =
            privateKeyIVB64 ?: throw Util.missingProperty("privateKeyIVB64",
                "private_key_iv_b64", reader),
            symmetricKeyIVB64 = symmetricKeyIVB64 ?: throw Util.missingProperty("symmetricKeyIVB64",
                "symm_key_iv", reader),
            publicKey = publicKey ?: throw Util.missingProperty("publicKey",
                "public_key_b64", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DecryptedReleasedKey?
    ) {
        // A null value is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null!" +
                    " Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key_id")
        keyIdAdapter.toJson(writer, value.keyId)
        writer.name("decrypted_private_key_b64")
        stringAdapter.toJson(writer, value.decryptedPrivateKeyB64)
        writer.name("imit")
        stringAdapter.toJson(writer, value.imit)
        writer.name("private_key_iv_b64")
        stringAdapter.toJson(writer, value.privateKeyIVB64)
        writer.name("symm_key_iv")
        stringAdapter.toJson(writer, value.symmetricKeyIVB64)
        writer.name("public_key_b64")
        stringAdapter.toJson(writer, value.publicKey)
        writer.endObject()
    }

    /**
     * 42 is the exact result length: 20 + 1 + 20 + 1 characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter").append('(').append("DecryptedReleasedKey").append(')')
    }
}
