/*
 * Converts EncryptedAuthCertificate to and from a JSON object with the keys id, auth_public_key,
 * auth_private_key and auth_encrypt_IV. fromJson looks up each name by index, skips unknown names,
 * and throws on any explicit null. If any of the four keys is absent when the object ends, it
 * throws missingProperty. toJson emits the four keys in a fixed order and rejects a null value.
 * The delegate Int and String adapters are taken once from the Moshi instance given to the
 * constructor.
 */
package me.sign.core.storage.auth_certificate.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EncryptedAuthCertificateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EncryptedAuthCertificate>() {
    /**
     * The position of each JSON name is the index the when in fromJson switches on; reordering one
     * side without the other would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "auth_public_key",
        "auth_private_key",
        "auth_encrypt_IV"
    )
    private val idAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.java,
        emptySet<Annotation>(),
        "id"
    )
    /**
     * Shared by the public key, private key and IV fields, since all three are strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "publicKeyBase64"
    )

    override fun fromJson(reader: JsonReader): EncryptedAuthCertificate {
        // A null local after the loop marks a key that never appeared, which is told apart from a
        // JSON null because that case throws at once.
        var id: Int? = null
        var publicKeyBase64: String? = null
        var encryptedPrivateKeyBase64: String? = null
        var encryptionInitializingVectorBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is assigned again, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned for the next
                    // entry.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    // Errors name both the Kotlin property and its auth_* JSON name, so either can
                    // be traced back.
                    publicKeyBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publicKeyBase64",
                        "auth_public_key",
                        reader
                    )
                }
                2 -> {
                    encryptedPrivateKeyBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "encryptedPrivateKeyBase64",
                        "auth_private_key",
                        reader
                    )
                }
                3 -> {
                    encryptionInitializingVectorBase64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "encryptionInitializingVectorBase64",
                        "auth_encrypt_IV",
                        reader
                    )
                }
            }
        }
        // Must come after the loop so the reader leaves this object before the result is built.
        reader.endObject()
        // Every field is required. For example,
        // {"id":3,"auth_public_key":"a","auth_private_key":"b"} fails here on the missing
        // auth_encrypt_IV.
        return EncryptedAuthCertificate(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            publicKeyBase64 = publicKeyBase64 ?: throw Util.missingProperty(
                "publicKeyBase64",
                "auth_public_key",
                reader
            ),
            encryptedPrivateKeyBase64 = encryptedPrivateKeyBase64 ?: throw Util.missingProperty(
                "encryptedPrivateKeyBase64",
                "auth_private_key",
                reader
            ),
            encryptionInitializingVectorBase64 = encryptionInitializingVectorBase64 ?: throw Util.missingProperty(
                "encryptionInitializingVectorBase64",
                "auth_encrypt_IV",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: EncryptedAuthCertificate?) {
        // Null is refused here; callers that write nullable values wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written match the options list, so a written object parses back with the same
        // four values.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("auth_public_key")
        stringAdapter.toJson(writer, value.publicKeyBase64)
        writer.name("auth_private_key")
        stringAdapter.toJson(writer, value.encryptedPrivateKeyBase64)
        writer.name("auth_encrypt_IV")
        stringAdapter.toJson(writer, value.encryptionInitializingVectorBase64)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(46)
            .append("GeneratedJsonAdapter(EncryptedAuthCertificate)")
            .toString()
    }
}
