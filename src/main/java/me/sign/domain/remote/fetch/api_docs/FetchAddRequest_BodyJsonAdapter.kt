/*
 * Converts FetchAddRequest.Body to and from JSON under the wire names qr, files, guid, company and
 * keys. fromJson reads fields in any order and records in a bit mask which defaulted ones
 * appeared. It then calls the Body constructor, or, when guid or company was absent, a
 * reflectively found defaults constructor whose lookup is cached in constructorRef. toJson writes
 * all five names in a fixed order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.FetchAddRequest.Body
import me.sign.domain.remote.fetch.api_docs.FetchAddRequest.FileDTO

import java.lang.reflect.Constructor

/**
 * JsonAdapter for [Body].
 *
 * @see FetchAddRequest
 */
class FetchAddRequest_BodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Body>() {
  /**
   * The order here fixes the indices selectName returns, qr being 0 through keys at 4, matching
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "files", "guid", "company",
      "keys")

  private val userQrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userQr")

  private val filesAdapter: JsonAdapter<List<FileDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FileDTO::class.java), emptySet(), "files")

  private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "guid")

  private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "companyId")

  private val keysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "keys")

  /**
   * Set after the first reflective lookup and reused; volatile so other threads see it, and
   * concurrent first calls at worst look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<Body>? = null

  override fun fromJson(reader: JsonReader): Body {
    var userQr: String? = null
    var files: List<FileDTO>? = null
    var guid: String? = null
    var companyId: Int = 0
    var keys: List<String>? = null
    // All bits set means every parameter takes its default; bit 2 stands for guid and bit 3 for
    // companyId, and each is cleared when its name is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with unexpectedNull, while an
        // absent field is caught after endObject by missingProperty.
        0 ->
            userQr = userQrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userQr", "qr", reader)
        1 -> files = filesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files", "files", reader)
        2 -> {
          // guid may be null, and an explicit null still clears bit 2, so Body gets the null that
          // was read.
          guid = guidAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          companyId = companyIdAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("companyId", "company", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> keys = keysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with guid and company both present the mask is 0xfffffff3 and the plain constructor
    // runs; with only guid it stays 0xfffffffb, bit 3 still set, so companyId takes its default of
    // 0.
    return if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      Body(
          userQr = userQr ?: throw Util.missingProperty("userQr", "qr", reader),
          files = files ?: throw Util.missingProperty("files", "files", reader),
          guid = guid,
          companyId = companyId,
          keys = keys ?: throw Util.missingProperty("keys", "keys", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Body> = this.constructorRef ?:
          Body::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask and a null marker follow the five values; the companyId passed here is replaced
      // by its default whenever bit 3 is set.
      localConstructor.newInstance(
          userQr ?: throw Util.missingProperty("userQr", "qr", reader),
          files ?: throw Util.missingProperty("files", "files", reader),
          guid,
          companyId,
          keys ?: throw Util.missingProperty("keys", "keys", reader),
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    userQrAdapter.toJson(writer, value.userQr)
    writer.name("files")
    filesAdapter.toJson(writer, value.files)
    writer.name("guid")
    guidAdapter.toJson(writer, value.guid)
    writer.name("company")
    companyIdAdapter.toJson(writer, value.companyId)
    writer.name("keys")
    keysAdapter.toJson(writer, value.keys)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length of GeneratedJsonAdapter(FetchAddRequest.Body): 21 + 20 + 1
   * characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FetchAddRequest.Body").append(')') }
}
