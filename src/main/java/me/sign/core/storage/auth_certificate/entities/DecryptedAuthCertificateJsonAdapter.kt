/*
 * Converts DecryptedAuthCertificate to and from a JSON object with the keys id, publicKeyBase64,
 * decryptedPrivateKeyBase64 and auth_encrypt_IV. fromJson matches each incoming name against a
 * fixed option list and skips unknown names. It throws on an explicit JSON null, and it throws
 * after the object closes if any of the four keys never appeared. toJson writes the same four
 * names in a fixed order and refuses a null value. The Int and String delegate adapters come from
 * the Moshi instance passed to the constructor.
 */
package me.sign.core.storage.auth_certificate.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DecryptedAuthCertificateJsonAdapter(moshi: Moshi) :
    JsonAdapter<DecryptedAuthCertificate>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 3 in fromJson depend
     * on this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "publicKeyBase64",
            "decryptedPrivateKeyBase64",
            "auth_encrypt_IV"
        )
    private val idAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.java,
            emptySet<Annotation>(),
            "id"
        )
    /**
     * A single String adapter serves all three text fields. The name argument only labels the
     * field for Moshi.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "publicKeyBase64"
        )

    override fun fromJson(reader: JsonReader): DecryptedAuthCertificate {
        // Each local stays null until its key is read, so a null after the loop means the key was
        // absent.
        var id: Int? = null
        var publicKeyBase64: String? = null
        var decryptedPrivateKeyBase64: String? = null
        var encryptionInitializingVectorBase64: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a name that is not in options.
            val selectedName = reader.selectName(this.options)
            val result: String?
            when (selectedName) {
                -1 -> {
                    // Both the unknown name and its whole value must be consumed, or the next
                    // hasNext/selectName would land in the middle of that value.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key overwrites the earlier value, so {"id":1,"id":2} yields id 2. An
                // explicit null throws instead of leaving id unset.
                0 -> id = this.idAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> {
                    result = this.stringAdapter.fromJson(reader)
                    if (result != null) {
                        publicKeyBase64 = result
                    } else {
                        // The error gives both the Kotlin property name and the JSON name; here
                        // the two are the same.
                        throw Util.unexpectedNull(
                            "publicKeyBase64",
                            "publicKeyBase64",
                            reader
                        )
                    }
                }

                2 -> {
                    result = this.stringAdapter.fromJson(reader)
                    if (result != null) {
                        decryptedPrivateKeyBase64 = result
                    } else {
                        throw Util.unexpectedNull(
                            "decryptedPrivateKeyBase64",
                            "decryptedPrivateKeyBase64",
                            reader
                        )
                    }
                }

                3 -> {
                    result = this.stringAdapter.fromJson(reader)
                    if (result != null) {
                        encryptionInitializingVectorBase64 = result
                    } else {
                        // This is the one field whose Kotlin name differs from its JSON name,
                        // auth_encrypt_IV, and the error reports both.
                        throw Util.unexpectedNull(
                            "encryptionInitializingVectorBase64",
                            "auth_encrypt_IV",
                            reader
                        )
                    }
                }
            }
        }
        // Closes the object so the reader sits after it for any enclosing adapter.
        reader.endObject()
        // All four keys are required. For example, an object without auth_encrypt_IV reaches this
        // point with the IV local still null, and missingProperty is thrown.
        return DecryptedAuthCertificate(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader
            ),
            publicKeyBase64 = publicKeyBase64 ?: throw Util.missingProperty(
                "publicKeyBase64",
                "publicKeyBase64",
                reader
            ),
            decryptedPrivateKeyBase64 = decryptedPrivateKeyBase64 ?: throw Util.missingProperty(
                "decryptedPrivateKeyBase64",
                "decryptedPrivateKeyBase64",
                reader
            ),
            encryptionInitializingVectorBase64 = encryptionInitializingVectorBase64 ?: throw Util.missingProperty(
                "encryptionInitializingVectorBase64",
                "auth_encrypt_IV",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DecryptedAuthCertificate?
    ) {
        // This adapter is not null-safe itself; a nullable slot needs nullSafe() around it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The written names are exactly the ones fromJson accepts, so the output reads back into
        // an equal object.
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("publicKeyBase64")
        this.stringAdapter.toJson(writer, value.publicKeyBase64)
        writer.name("decryptedPrivateKeyBase64")
        this.stringAdapter.toJson(writer, value.decryptedPrivateKeyBase64)
        writer.name("auth_encrypt_IV")
        this.stringAdapter.toJson(writer, value.encryptionInitializingVectorBase64)
        writer.endObject()
    }

    /**
     * The fixed label only identifies the adapter in debug output.
     */
    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(DecryptedAuthCertificate)")
            .toString()
    }
}
