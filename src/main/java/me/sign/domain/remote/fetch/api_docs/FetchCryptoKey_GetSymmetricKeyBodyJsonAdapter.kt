/*
 * Converts FetchCryptoKey.GetSymmetricKeyBody to and from JSON under the wire names qr, key and
 * hashes. All three properties are required and have no defaults, so fromJson needs no bit mask or
 * reflective constructor. It collects values in any order, skips unknown names and builds the
 * object directly, failing on any explicit null or missing field. toJson writes the three names in
 * a fixed order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.FetchCryptoKey.GetSymmetricKeyBody

/**
 * JsonAdapter for [GetSymmetricKeyBody].
 *
 * @see FetchCryptoKey
 */
class FetchCryptoKey_GetSymmetricKeyBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetSymmetricKeyBody>() {
  /**
   * Position gives selectName's result, qr 0, key 1 and hashes 2; any other name yields -1 and is
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "key", "hashes")

  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userQr")

  private val chosenReleasedKeyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "chosenReleasedKeyId")

  private val fileHashesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fileHashes")

  override fun fromJson(reader: JsonReader): GetSymmetricKeyBody {
    var userQr: String? = null
    // Boxed so a missing key id is detected instead of silently becoming 0.
    var chosenReleasedKeyId: Int? = null
    var fileHashes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
        1 -> chosenReleasedKeyId = chosenReleasedKeyIdAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("chosenReleasedKeyId", "key", reader)
        2 -> fileHashes = fileHashesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHashes",
            "hashes", reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"qr":"a","key":5} passes the loop but then throws missingProperty for fileHashes,
    // whose JSON name is hashes.
    return GetSymmetricKeyBody(
        userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
        chosenReleasedKeyId = chosenReleasedKeyId ?:
            throw Util.missingProperty("chosenReleasedKeyId", "key", reader),
        fileHashes = fileHashes ?: throw Util.missingProperty("fileHashes", "hashes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GetSymmetricKeyBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("key")
    chosenReleasedKeyIdAdapter.toJson(writer, value.chosenReleasedKeyId)
    writer.name("hashes")
    fileHashesAdapter.toJson(writer, value.fileHashes)
    writer.endObject()
  }

  /**
   * Capacity 56 matches GeneratedJsonAdapter(FetchCryptoKey.GetSymmetricKeyBody): 21 + 34 + 1
   * characters.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("FetchCryptoKey.GetSymmetricKeyBody")
      append(')') }
}
