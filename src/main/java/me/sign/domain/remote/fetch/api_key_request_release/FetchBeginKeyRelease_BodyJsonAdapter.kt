/*
 * Reads and writes FetchBeginKeyRelease.Body as a JSON object with the keys qr, rid, hk, req,
 * sreq, p7 and csrsign. fromJson stores each field in a nullable local while scanning the keys and
 * ignores unknown keys. It builds Body only once endObject succeeds, so all seven keys must be
 * present with non-null values. toJson writes the seven keys back in the order of the options
 * list. One String adapter serves the six string fields, and one Int adapter serves rid.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class FetchBeginKeyRelease_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchBeginKeyRelease.Body>() {

  /**
   * The when branches 0 to 6 below depend on this exact order, because selectName returns the
   * index of the matched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "rid", "hk", "req", "sreq",
      "p7", "csrsign")

  /**
   * Looked up once and shared by qr, hk, req, sreq, p7 and csrsign.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qrCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "requestId")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FetchBeginKeyRelease.Body {
    reader.beginObject()
    var qrCode: String? = null
    var requestId: Int? = null
    var symmetricKeyB64: String? = null
    var csrRequest: String? = null
    var signedCsr: String? = null
    var p7Csr: String? = null
    var csrSign: String? = null
    // A JSON null for any key throws unexpectedNull, which names both the property and the key;
    // for example, "hk": null fails as symmetricKeyB64/hk. A key that appears twice keeps its last
    // value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr",
            reader)
        1 -> requestId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "rid",
            reader)
        2 -> symmetricKeyB64 = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("symmetricKeyB64", "hk", reader)
        3 -> csrRequest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrRequest",
            "req", reader)
        4 -> signedCsr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedCsr",
            "sreq", reader)
        5 -> p7Csr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p7Csr", "p7",
            reader)
        6 -> csrSign = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrSign",
            "csrsign", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The first key never seen, in constructor order, raises missingProperty. For example, an
    // object that lacks both sreq and p7 reports signedCsr.
    return FetchBeginKeyRelease.Body(
        qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "rid", reader),
        symmetricKeyB64 = symmetricKeyB64 ?: throw Util.missingProperty("symmetricKeyB64", "hk",
            reader),
        csrRequest = csrRequest ?: throw Util.missingProperty("csrRequest", "req", reader),
        signedCsr = signedCsr ?: throw Util.missingProperty("signedCsr", "sreq", reader),
        p7Csr = p7Csr ?: throw Util.missingProperty("p7Csr", "p7", reader),
        csrSign = csrSign ?: throw Util.missingProperty("csrSign", "csrsign", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: FetchBeginKeyRelease.Body?) {
    // A null Body is rejected here; callers that need null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    stringAdapter.toJson(writer, value_.qrCode)
    writer.name("rid")
    intAdapter.toJson(writer, value_.requestId)
    writer.name("hk")
    stringAdapter.toJson(writer, value_.symmetricKeyB64)
    writer.name("req")
    stringAdapter.toJson(writer, value_.csrRequest)
    writer.name("sreq")
    stringAdapter.toJson(writer, value_.signedCsr)
    writer.name("p7")
    stringAdapter.toJson(writer, value_.p7Csr)
    writer.name("csrsign")
    stringAdapter.toJson(writer, value_.csrSign)
    writer.endObject()
  }

  /**
   * 47 is the length of the built text: 20 + 1 + 25 + 1.
   */
  override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter").append('(').append("FetchBeginKeyRelease.Body").append(')')
        }
}
