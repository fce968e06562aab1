/*
 * Converts {"qr": string, "server": int} to and from FetchCertificateChain.ServerBody, and the
 * "qr" key is stored in the property userQr. fromJson reads the keys in any order into nullable
 * locals. It builds the body only after endObject, so a missing or null field throws through Util
 * before construction. toJson writes qr and then server, and it rejects a null value.
 */
package me.sign.core.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class FetchCertificateChain_ServerBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchCertificateChain.ServerBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "server")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userQr")

  /**
   * The primitive int adapter rejects fractional or out-of-range numbers in "server" instead of
   * truncating them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "server")

  public override fun fromJson(reader: JsonReader): FetchCertificateChain.ServerBody {
    var userQr: String? = null
    var server: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "qr", 1 for "server" and -1 for any other key. An unlisted name
      // must be skipped before its value. If a key repeats, the last value read is kept.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> userQr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
        1 -> server = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server", reader)
      }
    }
    reader.endObject()
    return FetchCertificateChain.ServerBody(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        server = server ?: throw Util.missingProperty("server", "server", reader),
        )
  }

  public override fun toJson(writer: JsonWriter, value: FetchCertificateChain.ServerBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    stringAdapter.toJson(writer, value.userQr)
    writer.name("server")
    intAdapter.toJson(writer, value.server)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("FetchCertificateChain.ServerBody").append(')') }
}
