/*
 * Converts JSON objects with keys qr, files, company, user_ph and desc to and from
 * FetchFiles.UploadFilesBody, passing the files array to whatever adapter the Moshi instance
 * supplies for List<FetchFiles.FileBody>. qr and files are required; company, user_ph and desc are
 * tracked in a bit mask. The constructor is called directly only when all three of those appeared;
 * otherwise a cached reflective lookup of Kotlin's defaults constructor lets the class defaults
 * fill the gaps. toJson writes all five keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] implementation for [FetchFiles.UploadFilesBody].
 */
public class FetchFiles_UploadFilesBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchFiles.UploadFilesBody>() {
  /**
   * Positions 0 to 4 are the branch numbers used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "qr",
      "files",
      "company",
      "user_ph",
      "desc",
  )

  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qr")

  /**
   * Each element goes through whatever adapter Moshi resolves for FetchFiles.FileBody; a JSON null
   * for the whole array throws unexpectedNull.
   */
  private val filesAdapter: JsonAdapter<List<FetchFiles.FileBody>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FetchFiles.FileBody::class.java),
      emptySet(), "files")

  private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "companyId")

  /**
   * Nullable string delegate shared by user_ph and desc.
   */
  private val userPhoneAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userPhone")

  /**
   * Looked up at most once per instance in normal use; racing first calls request the same
   * signature.
   */
  @Volatile
  private var cachedConstructor: Constructor<FetchFiles.UploadFilesBody>? = null

  /**
   * 48 = 21 + 26 + 1, the exact output length.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FetchFiles.UploadFilesBody")
      append(')')
  }

  override fun fromJson(reader: JsonReader): FetchFiles.UploadFilesBody {
    var qr: String? = null
    var files: List<FetchFiles.FileBody>? = null
    // Zero is only a placeholder for the reflective call; if company is absent, bit 2 stays set
    // and the class default replaces it.
    var companyId: Int? = 0
    var userPhone: String? = null
    var description: String? = null
    // Bits 2, 3 and 4 stand for companyId, userPhone and description, the parameter positions that
    // have defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // qr.
          qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        }
        1 -> {
          // files.
          files = filesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files", "files", reader)
        }
        2 -> {
          // company.
          companyId = companyIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("companyId", "company", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // user_ph.
          userPhone = userPhoneAdapter.fromJson(reader)
          // Cleared even when the value is null, so an explicit "user_ph": null passes null rather
          // than the default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // desc.
          description = userPhoneAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 has exactly bits 2, 3 and 4 clear; JSON without user_ph leaves 0xffffffeb, so the
    // reflective branch supplies userPhone's default.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return FetchFiles.UploadFilesBody(
          qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
          files = files ?: throw Util.missingProperty("files", "files", reader),
          companyId = companyId!!,
          userPhone = userPhone,
          description = description
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = cachedConstructor ?:
          (FetchFiles.UploadFilesBody::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.java, String::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)).also { cachedConstructor = it }
      // Arguments are the five values, the mask and a null marker; a missing qr or files still
      // throws missingProperty before construction.
      return localConstructor.newInstance(
          qr ?: throw Util.missingProperty("qr", "qr", reader),
          files ?: throw Util.missingProperty("files", "files", reader),
          companyId,
          userPhone,
          description,
          mask0,
          null /* DefaultConstructorMarker */
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FetchFiles.UploadFilesBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on every call, with null userPhone or description passed to the
    // nullable delegate.
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value_.qr)
    writer.name("files")
    filesAdapter.toJson(writer, value_.files)
    writer.name("company")
    companyIdAdapter.toJson(writer, value_.companyId)
    writer.name("user_ph")
    userPhoneAdapter.toJson(writer, value_.userPhone)
    writer.name("desc")
    userPhoneAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
