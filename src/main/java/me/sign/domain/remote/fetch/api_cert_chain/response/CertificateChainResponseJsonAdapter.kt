/*
 * Converts CertificateChainResponse to and from a JSON object whose short keys ("user",
 * "intermediate", "root", "crl", "is_qualified", "is_GUC_root") differ from the property names.
 * Three adapters cover the six properties. The String adapter serves the key certificate, the root
 * certificate and the CRL URL, a separate nullable String adapter serves the intermediate
 * certificate, and the Boolean adapter serves both flags. Reading collects values into nullable
 * locals, then requires all but the intermediate once the object closes. Writing emits all six
 * keys in the options order.
 */
package me.sign.domain.remote.fetch.api_cert_chain.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CertificateChainResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CertificateChainResponse>() {
    // Mirror the expected JSON keys
    private val options: JsonReader.Options =
        JsonReader.Options.of("user", "intermediate", "root", "crl", "is_qualified", "is_GUC_root")

    private val keyCertificateB64Adapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "keyCertificateB64")

    /**
     * Typed as nullable so an explicit JSON null for "intermediate" reads as null instead of
     * throwing. An absent key also leaves it null.
     */
    private val intermediateCertificateB64Adapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "intermediateCertificateB64")

    private val isQualifiedAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isQualified")

    override fun fromJson(reader: JsonReader): CertificateChainResponse {
        reader.beginObject()

        var keyCertificateB64: String? = null
        var intermediateCertificateB64: String? = null
        var rootCertificateB64: String? = null
        var crlUrl: String? = null
        var isQualified: Boolean? = null
        var isGucRoot: Boolean? = null

        while (reader.hasNext()) {
            // The case numbers follow the order of the options table, so reordering the keys there
            // would send values to the wrong properties.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> keyCertificateB64 = keyCertificateB64Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyCertificateB64", "user", reader)

                1 -> intermediateCertificateB64 = intermediateCertificateB64Adapter.fromJson(reader) // nullable

                // Root and CRL reuse the key certificate's String adapter and still get their own
                // non-null check, so {"root": null} fails here with an unexpected-null error
                // naming rootCertificateB64.
                2 -> rootCertificateB64 = keyCertificateB64Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rootCertificateB64", "root", reader)

                3 -> crlUrl = keyCertificateB64Adapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("crlUrl", "crl", reader)

                4 -> isQualified = isQualifiedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isQualified", "is_qualified", reader)

                // The second flag reuses the first flag's Boolean adapter, but the names passed to
                // the error still point at isGucRoot and is_GUC_root.
                5 -> isGucRoot = isQualifiedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isGucRoot", "is_GUC_root", reader)

                else -> { }
            }
        }
        reader.endObject()

        // All properties except intermediate are required
        if (keyCertificateB64 == null)  throw Util.missingProperty("keyCertificateB64", "user", reader)
        // For example, an object with every key except "crl" fails at the crlUrl check, while one
        // lacking only "intermediate" passes all of these checks.
        if (rootCertificateB64 == null) throw Util.missingProperty("rootCertificateB64", "root", reader)
        if (crlUrl == null)             throw Util.missingProperty("crlUrl", "crl", reader)
        if (isQualified == null)        throw Util.missingProperty("isQualified", "is_qualified", reader)
        if (isGucRoot == null)          throw Util.missingProperty("isGucRoot", "is_GUC_root", reader)

        return CertificateChainResponse(
            keyCertificateB64 = keyCertificateB64,
            intermediateCertificateB64 = intermediateCertificateB64, // can be null
            rootCertificateB64 = rootCertificateB64,
            crlUrl = crlUrl,
            isQualified = isQualified,
            isGucRoot = isGucRoot,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CertificateChainResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()

        writer.name("user")
        keyCertificateB64Adapter.toJson(writer, value_.keyCertificateB64)

        writer.name("intermediate")
        // A null intermediate is handed to the nullable adapter rather than skipped, so how it
        // appears depends on the writer's null handling.
        intermediateCertificateB64Adapter.toJson(writer, value_.intermediateCertificateB64)

        writer.name("root")
        keyCertificateB64Adapter.toJson(writer, value_.rootCertificateB64)

        writer.name("crl")
        keyCertificateB64Adapter.toJson(writer, value_.crlUrl)

        writer.name("is_qualified")
        isQualifiedAdapter.toJson(writer, value_.isQualified)

        writer.name("is_GUC_root")
        isQualifiedAdapter.toJson(writer, value_.isGucRoot)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(${CertificateChainResponse::class.java.simpleName})"
}
