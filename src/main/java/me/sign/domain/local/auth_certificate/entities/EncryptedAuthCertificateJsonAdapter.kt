/*
 * Moshi adapter that converts EncryptedAuthCertificate to and from a JSON object keyed "id",
 * "auth_public_key", "auth_private_key" and "auth_encrypt_IV". The Int and String adapters it uses
 * come from the Moshi instance given at construction. Reading matches each key by its index in
 * options and fills nullable locals, then builds the object after endObject, once all four are
 * known. Writing emits the four keys in a fixed order.
 */
package me.sign.domain.local.auth_certificate.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedAuthCertificateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EncryptedAuthCertificate>() {
    /**
     * The index of each name here must match the branch numbers 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "auth_public_key", "auth_private_key", "auth_encrypt_IV"
        )

    private val releaseRequestIdAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "releaseRequestId"
    )

    /**
     * One adapter serves all three String fields, though the name given to Moshi is only
     * "publicKeyBase64".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "publicKeyBase64"
    )

    /**
     * An explicit JSON null throws unexpectedNull at that key, an absent key throws
     * missingProperty after the object ends, and a repeated key keeps its last value. For example,
     * {"id":5,"auth_public_key":null} fails at auth_public_key.
     */
    override fun fromJson(reader: JsonReader): EncryptedAuthCertificate =
        run {
            reader.beginObject()
            var releaseRequestId: Int? = null
            var publicKeyBase64: String? = null
            var encryptedPrivateKeyBase64: String? = null
            var encryptionInitializingVectorBase64: String? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> releaseRequestId = releaseRequestIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "releaseRequestId",
                            "id", reader
                        )
                    1 -> publicKeyBase64 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "publicKeyBase64",
                            "auth_public_key", reader
                        )
                    2 -> encryptedPrivateKeyBase64 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "encryptedPrivateKeyBase64",
                            "auth_private_key", reader
                        )
                    3 -> encryptionInitializingVectorBase64 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "encryptionInitializingVectorBase64",
                            "auth_encrypt_IV", reader
                        )
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // Both name and value must be consumed so that the next hasNext sees the
                        // following key.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            EncryptedAuthCertificate(
                releaseRequestId = releaseRequestId
                    ?: throw Util.missingProperty(
                    "releaseRequestId",
                    "id", reader
                ),
                publicKeyBase64 = publicKeyBase64
                    ?: throw Util.missingProperty(
                    "publicKeyBase64",
                    "auth_public_key", reader
                ),
                encryptedPrivateKeyBase64 = encryptedPrivateKeyBase64
                    ?: throw Util.missingProperty(
                    "encryptedPrivateKeyBase64",
                    "auth_private_key", reader
                ),
                encryptionInitializingVectorBase64 = encryptionInitializingVectorBase64
                    ?: throw Util.missingProperty(
                    "encryptionInitializingVectorBase64",
                    "auth_encrypt_IV", reader
                )
            )
        }

    override fun toJson(writer: JsonWriter, value: EncryptedAuthCertificate?) {
        // Null values are rejected here, and nullSafe is the way to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output always has the order id, public key, private key, IV, e.g.
        // {"id":7,"auth_public_key":"…",…}.
        writer.beginObject()
        writer.name("id")
        releaseRequestIdAdapter.toJson(writer, value.releaseRequestId)
        writer.name("auth_public_key")
        stringAdapter.toJson(writer, value.publicKeyBase64)
        writer.name("auth_private_key")
        stringAdapter.toJson(writer, value.encryptedPrivateKeyBase64)
        writer.name("auth_encrypt_IV")
        stringAdapter.toJson(writer, value.encryptionInitializingVectorBase64)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the result: 21 chars for "GeneratedJsonAdapter(", 24 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("EncryptedAuthCertificate")
        append(')')
    }
}
