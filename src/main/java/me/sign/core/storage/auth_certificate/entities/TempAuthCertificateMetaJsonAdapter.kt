/*
 * Converts TempAuthCertificateMeta to and from a JSON object with the keys
 * encrypted_auth_certificate, decrypted_auth_certificate, csr and file. All four fields are
 * optional. fromJson records which keys it saw in a bit mask, and a missing key keeps the class
 * default. When every key was present it calls the public constructor. Otherwise it passes the
 * mask to the Kotlin synthetic defaults constructor, which it finds once by reflection and caches.
 * toJson always writes all four keys.
 */
package me.sign.core.storage.auth_certificate.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TempAuthCertificateMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempAuthCertificateMeta>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "encrypted_auth_certificate",
        "decrypted_auth_certificate",
        "csr",
        "file"
    )
    private val encryptedAuthCertificateAdapter: JsonAdapter<EncryptedAuthCertificate?> = moshi.adapter(
        EncryptedAuthCertificate::class.java,
        emptySet<Annotation>(),
        "encryptedAuthCertificate"
    )
    private val decryptedAuthCertificateAdapter: JsonAdapter<DecryptedAuthCertificate?> = moshi.adapter(
        DecryptedAuthCertificate::class.java,
        emptySet<Annotation>(),
        "decryptedAuthCertificate"
    )
    /**
     * One ByteArray adapter serves both csr and file.
     */
    private val byteArrayAdapter: JsonAdapter<ByteArray?> = moshi.adapter(
        ByteArray::class.java,
        emptySet<Annotation>(),
        "csr"
    )
    /**
     * Caches the reflective constructor lookup. Concurrent first calls may each look it up, and
     * the last store wins.
     */
    @Volatile
    private var constructorRef: Constructor<TempAuthCertificateMeta>? = null

    override fun fromJson(reader: JsonReader): TempAuthCertificateMeta {
        var encryptedAuthCertificate: EncryptedAuthCertificate? = null
        var decryptedAuthCertificate: DecryptedAuthCertificate? = null
        var csr: ByteArray? = null
        var file: ByteArray? = null
        // All bits start set, meaning "use default". Bits 0 to 3 follow the parameter order
        // encryptedAuthCertificate, decryptedAuthCertificate, csr, file.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means an unknown name, and its value is skipped without touching the
            // mask.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    encryptedAuthCertificate = encryptedAuthCertificateAdapter.fromJson(reader)
                    // Clears bit 0. The bit is cleared whatever the delegate returns, including
                    // null.
                    mask = mask and -0x2
                }
                1 -> {
                    decryptedAuthCertificate = decryptedAuthCertificateAdapter.fromJson(reader)
                    // Clears bit 1, so decryptedAuthCertificate takes the parsed value rather than
                    // its default.
                    mask = mask and -0x3
                }
                2 -> {
                    csr = byteArrayAdapter.fromJson(reader)
                    // Clears bit 2, for csr.
                    mask = mask and -0x5
                }
                3 -> {
                    file = byteArrayAdapter.fromJson(reader)
                    // Clears bit 3, for file.
                    mask = mask and -0x9
                }
            }
        }
        reader.endObject()
        // -0x10 is -1 with bits 0 to 3 all cleared, so this is true only when all four keys were
        // read. For example, if only csr and file were read, the mask is -13 with bits 0 and 1
        // still set.
        return if (mask == -0x10) {
            TempAuthCertificateMeta(
                encryptedAuthCertificate = encryptedAuthCertificate,
                decryptedAuthCertificate = decryptedAuthCertificate,
                csr = csr,
                file = file
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor = constructorRef ?: TempAuthCertificateMeta::class.java.getDeclaredConstructor(
                EncryptedAuthCertificate::class.java,
                DecryptedAuthCertificate::class.java,
                ByteArray::class.java,
                ByteArray::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Bits still set in the mask make this constructor apply the default for those
            // parameters. The trailing null fills the marker parameter slot.
            localConstructor.newInstance(
                encryptedAuthCertificate,
                decryptedAuthCertificate,
                csr,
                file,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TempAuthCertificateMeta?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; the delegate adapters decide how null
        // is emitted.
        writer.beginObject()
        writer.name("encrypted_auth_certificate")
        encryptedAuthCertificateAdapter.toJson(writer, value.encryptedAuthCertificate)
        writer.name("decrypted_auth_certificate")
        decryptedAuthCertificateAdapter.toJson(writer, value.decryptedAuthCertificate)
        writer.name("csr")
        byteArrayAdapter.toJson(writer, value.csr)
        writer.name("file")
        byteArrayAdapter.toJson(writer, value.file)
        writer.endObject()
    }

    /**
     * The fixed label only identifies the adapter in debug output.
     */
    override fun toString(): String {
        return StringBuilder(45)
            .append("GeneratedJsonAdapter(TempAuthCertificateMeta)")
            .toString()
    }
}
