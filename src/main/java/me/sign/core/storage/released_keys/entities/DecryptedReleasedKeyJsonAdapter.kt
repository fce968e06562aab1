package me.sign.core.storage.released_keys.entities

import J1.c_2

import g5.b_2

class DecryptedReleasedKeyJsonAdapter(moshi: f5.E_2) : f5.r_2<DecryptedReleasedKey>() {
    /**
     * Index order here must match the branches 0 to 5 below. The JSON names differ from the
     * property names, e.g. symmetricKeyIVB64 maps to "symm_key_iv".
     */
    private val options: c_2 = c_2
        .r(
            "key_id",
            "decrypted_private_key_b64",
            "imit",
            "private_key_iv_b64",
            "symm_key_iv",
            "public_key_b64",
        )
    private val keyIdAdapter: f5.r_2<kotlin.Int> = moshi.b(Int::class.javaPrimitiveType!!, setOf<Annotation>(), "keyId")
    /**
     * This one adapter serves all five String fields; the name it is created with is the first of
     * them.
     */
    private val stringAdapter: f5.r_2<kotlin.String> = moshi.b(String::class.java, setOf<Annotation>(), "decryptedPrivateKeyB64")

    override fun a(reader: f5.u_2): DecryptedReleasedKey {
        reader.c()

        var keyId: kotlin.Int? = null
        var decryptedPrivateKeyB64: kotlin.String? = null
        var imit: kotlin.String? = null
        var privateKeyIVB64: kotlin.String? = null
        var symmetricKeyIVB64: kotlin.String? = null
        var publicKeyB64: kotlin.String? = null
        while (reader.N()) {
            when (reader.X(this.options)) {
                -1 -> {
                    reader.Y()
                    reader.Z()
                }

                // Each branch throws when the field is present but null, so no field can be stored
                // as null.
                0 -> {
                    keyId = this.keyIdAdapter.a(reader) ?: throw b_2.m("keyId", "key_id", reader)
                }

                1 -> {
                    decryptedPrivateKeyB64 = this.stringAdapter.a(reader) ?: throw b_2.m("decryptedPrivateKeyB64", "decrypted_private_key_b64", reader)
                }

                2 -> {
                    imit = this.stringAdapter.a(reader) ?: throw b_2.m("imit", "imit", reader)
                }

                3 -> {
                    privateKeyIVB64 = this.stringAdapter.a(reader) ?: throw b_2.m("privateKeyIVB64", "private_key_iv_b64", reader)
                }

                4 -> {
                    symmetricKeyIVB64 = this.stringAdapter.a(reader) ?: throw b_2.m("symmetricKeyIVB64", "symm_key_iv", reader)
                }

                5 -> {
                    // The property is publicKey but the local and JSON name keep the B64 suffix.
                    publicKeyB64 = this.stringAdapter.a(reader) ?: throw b_2.m("publicKey", "public_key_b64", reader)
                }
            }
        }
        reader.y()
        @Suppress("NAME_SHADOWING")
        return DecryptedReleasedKey(
            keyId = keyId ?: throw b_2.g("keyId", "key_id", reader),
            decryptedPrivateKeyB64 = decryptedPrivateKeyB64 ?: throw b_2.g("decryptedPrivateKeyB64", "decrypted_private_key_b64", reader),
            imit = imit ?: throw b_2.g("imit", "imit", reader),
            privateKeyIVB64 = privateKeyIVB64 ?: throw b_2.g("privateKeyIVB64", "private_key_iv_b64", reader),
            symmetricKeyIVB64 = symmetricKeyIVB64 ?: throw b_2.g("symmetricKeyIVB64", "symm_key_iv", reader),
            publicKey = publicKeyB64 ?: throw b_2.g("publicKey", "public_key_b64", reader),
        )
    }

    override fun e(writer: f5.x_2, value_: DecryptedReleasedKey?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.y("key_id")
        this.keyIdAdapter.e(writer, value_.keyId)
        writer.y("decrypted_private_key_b64")
        this.stringAdapter.e(writer, value_.decryptedPrivateKeyB64)
        writer.y("imit")
        this.stringAdapter.e(writer, value_.imit)
        writer.y("private_key_iv_b64")
        this.stringAdapter.e(writer, value_.privateKeyIVB64)
        writer.y("symm_key_iv")
        this.stringAdapter.e(writer, value_.symmetricKeyIVB64)
        writer.y("public_key_b64")
        this.stringAdapter.e(writer, value_.publicKey)
        writer.t()
    }

    /**
     * The capacity 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the class name
     * and 1 for ")".
     */
    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DecryptedReleasedKey")
            append(')')
        }
    }
}
