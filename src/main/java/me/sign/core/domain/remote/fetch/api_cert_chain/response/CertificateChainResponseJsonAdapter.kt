/*
 * Parses and writes the cert-chain response object, which has six keys, and renames each JSON key
 * to its Kotlin property, for example "user" to keyCertificateB64 and "is_GUC_root" to isGucRoot.
 * Each key, in any order, goes into a nullable local. After the object ends, every field except
 * the intermediate one must be present, or Util.missingProperty raises an error naming both the
 * property and the JSON key. Three child adapters are shared: a non-null string adapter for user,
 * root and crl, a nullable one for intermediate, and one primitive boolean adapter for both flags.
 */
package me.sign.core.domain.remote.fetch.api_cert_chain.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class CertificateChainResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CertificateChainResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user",
      "intermediate", "root", "crl", "is_qualified", "is_GUC_root")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "keyCertificateB64")

  /**
   * Unlike stringAdapter, this adapter's result may be null, so both "intermediate": null and an
   * absent key leave intermediateCertificateB64 null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "intermediateCertificateB64")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "isQualified")

  public override fun fromJson(reader: JsonReader): CertificateChainResponse {
    var keyCertificateB64: String? = null
    var intermediateCertificateB64: String? = null
    var rootCertificateB64: String? = null
    var crlUrl: String? = null
    var isQualified: Boolean? = null
    var isGucRoot: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped, name first and then value, so extra fields in a
      // server reply do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> keyCertificateB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyCertificateB64", "user",
            reader)
        1 -> intermediateCertificateB64 = nullableStringAdapter.fromJson(reader)
        2 -> rootCertificateB64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rootCertificateB64", "root",
            reader)
        3 -> crlUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crlUrl", "crl", reader)
        4 -> isQualified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isQualified", "is_qualified",
            reader)
        5 -> isGucRoot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isGucRoot", "is_GUC_root", reader)
      }
    }
    reader.endObject()
    return CertificateChainResponse(
        keyCertificateB64 = keyCertificateB64 ?: throw Util.missingProperty("keyCertificateB64", "user", reader),
        intermediateCertificateB64 = intermediateCertificateB64,
        rootCertificateB64 = rootCertificateB64 ?: throw Util.missingProperty("rootCertificateB64", "root", reader),
        crlUrl = crlUrl ?: throw Util.missingProperty("crlUrl", "crl", reader),
        isQualified = isQualified ?: throw Util.missingProperty("isQualified", "is_qualified", reader),
        isGucRoot = isGucRoot ?: throw Util.missingProperty("isGucRoot", "is_GUC_root", reader),
        )
  }

  /**
   * Emits all six keys in the same order as options, and a null intermediate is passed to the
   * nullable adapter rather than being skipped here.
   */
  public override fun toJson(writer: JsonWriter, value_: CertificateChainResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    stringAdapter.toJson(writer, value_.keyCertificateB64)
    writer.name("intermediate")
    nullableStringAdapter.toJson(writer, value_.intermediateCertificateB64)
    writer.name("root")
    stringAdapter.toJson(writer, value_.rootCertificateB64)
    writer.name("crl")
    stringAdapter.toJson(writer, value_.crlUrl)
    writer.name("is_qualified")
    booleanAdapter.toJson(writer, value_.isQualified)
    writer.name("is_GUC_root")
    booleanAdapter.toJson(writer, value_.isGucRoot)
    writer.endObject()
  }

  /**
   * The capacity 46 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 24 for the class name and 1 for ")".
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CertificateChainResponse").append(')') }
}
