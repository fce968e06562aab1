/*
 * Converts the upload-file-fragments request body between JSON and
 * FetchFiles.UploadFileFragmentsBody using Moshi. fromJson reads the object in one pass, matching
 * each key by its index in options and keeping values in locals. Reading guid, desc or noreq also
 * clears that property's bit in mask. After the object closes, a mask with all three bits cleared
 * lets it call the primary constructor. Otherwise it calls the Kotlin defaults constructor, found
 * by reflection and cached in constructorRef, and passes mask so that absent properties take their
 * defaults. toJson writes all eleven keys in a fixed order.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchFiles_UploadFileFragmentsBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchFiles.UploadFileFragmentsBody>() {
  /**
   * selectName returns the position of the matched key in this list, and the when branches in
   * fromJson depend on that order: "qr" is 0 and "fragment_content" is 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr",
      "filename",
      "filehash",
      "fragment_id",
      "fragment_count",
      "guid",
      "company",
      "keys",
      "desc",
      "noreq",
      "fragment_content")

  /**
   * Shared by every non-null String property (qr, filename, filehash, fragment_content), so a null
   * from it becomes an unexpectedNull error.
   */
  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * Also reused for fragment_count and company, because all three are primitive Int properties.
   */
  private val fragmentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "fragmentId")

  /**
   * Nullable String adapter used for both guid and desc, so a JSON null is kept as null instead of
   * raising an error.
   */
  private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "guid")

  private val keysAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "keys")

  private val noreqAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "noreq")

  /**
   * Holds the reflective defaults constructor after the first lookup so that later fallback parses
   * reuse it. It stays null until a payload arrives without one of the defaulted keys.
   */
  @Volatile
  private var constructorRef: Constructor<FetchFiles.UploadFileFragmentsBody>? = null

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): FetchFiles.UploadFileFragmentsBody {
    var qr: String? = null
    var filename: String? = null
    var filehash: String? = null
    var fragmentId: Int? = null
    var fragmentCount: Int? = null
    var guid: String? = null
    var companyId: Int? = null
    var keys: List<String>? = null
    var description: String? = null
    // Starts as a non-null placeholder. If "noreq" is absent, this false is still passed, but bit
    // 9 stays set, so the constructor ignores it and applies the property default.
    var noreq: Boolean? = false
    var fragmentContent: String? = null
    // Each bit matches a constructor parameter position. A set bit means that parameter was not
    // read and should take its default. Only bits 5 (guid), 8 (description) and 9 (noreq) are ever
    // cleared here.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        }
        1 -> {
          filename = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
              "filename", reader)
        }
        2 -> {
          filehash = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHash",
              "filehash", reader)
        }
        3 -> {
          fragmentId = fragmentIdAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fragmentId", "fragment_id", reader)
        }
        4 -> {
          fragmentCount = fragmentIdAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fragmentCount", "fragment_count", reader)
        }
        // guid is constructor parameter 5, so reading it clears bit 5 (0x20), even when the JSON
        // value is null.
        5 -> {
          guid = guidAdapter.fromJson(reader)
          // Null-check omitted because the field type specifies nullability
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          companyId = fragmentIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("companyId", "company", reader)
        }
        7 -> {
          keys = keysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
        }
        // description is parameter 8, so reading "desc" clears bit 8 (0x100).
        8 -> {
          description = guidAdapter.fromJson(reader)
          // Null-check omitted because the field type specifies nullability
          mask = mask and 0xfffffeff.toInt()
        }
        // noreq is parameter 9, so reading it clears bit 9 (0x200). An explicit JSON null is
        // rejected.
        9 -> {
          noreq = noreqAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noreq", "noreq", reader)
          mask = mask and 0xfffffdff.toInt()

        }
        10 -> {
          fragmentContent = qrAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fragmentContent", "fragment_content", reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties with default values were read, so the primary constructor can be used
    return if (mask == 0xfffffcdf.toInt()) {
      // Reached only when guid, desc and noreq were all present. In that case noreq was assigned a
      // non-null value, so the !! below cannot throw.
      FetchFiles.UploadFileFragmentsBody(
          qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
          filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
          fileHash = filehash ?: throw Util.missingProperty("fileHash", "filehash", reader),
          fragmentId = fragmentId ?: throw Util.missingProperty("fragmentId", "fragment_id",
              reader),
          fragmentCount = fragmentCount ?: throw
          Util.missingProperty("fragmentCount", "fragment_count", reader),
          guid = guid,
          companyId = companyId ?: throw Util.missingProperty("companyId", "company", reader),
          keys = keys ?: throw Util.missingProperty("keys", "keys", reader),
          description = description,
          noreq = noreq!!,
          fragmentContent = fragmentContent ?: throw Util.missingProperty("fragmentContent",
              "fragment_content", reader)
      )
    } else {
      // Example: JSON without "desc" leaves mask at 0xfffffddf, which differs from 0xfffffcdf, so
      // this path runs with bit 8 still set. The parameter list must match the generated defaults
      // constructor exactly: the eleven properties, then the Int mask, then the marker.
      val localConstructor: Constructor<FetchFiles.UploadFileFragmentsBody> = this.constructorRef ?:
          FetchFiles.UploadFileFragmentsBody::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          List::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The required properties are checked here just as in the direct branch. The trailing null
      // fills the DefaultConstructorMarker slot.
      localConstructor.newInstance(
          qr ?: throw Util.missingProperty("qr", "qr", reader),
          filename ?: throw Util.missingProperty("filename", "filename", reader),
          filehash ?: throw Util.missingProperty("fileHash", "filehash", reader),
          fragmentId ?: throw Util.missingProperty("fragmentId", "fragment_id", reader),
          fragmentCount ?: throw Util.missingProperty("fragmentCount", "fragment_count", reader),
          guid,
          companyId ?: throw Util.missingProperty("companyId", "company", reader),
          keys ?: throw Util.missingProperty("keys", "keys", reader),
          description,
          noreq,
          fragmentContent ?: throw Util.missingProperty("fragmentContent", "fragment_content",
              reader),
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FetchFiles.UploadFileFragmentsBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value.qr)
    writer.name("filename")
    qrAdapter.toJson(writer, value.filename)
    writer.name("filehash")
    qrAdapter.toJson(writer, value.fileHash)
    writer.name("fragment_id")
    fragmentIdAdapter.toJson(writer, value.fragmentId)
    writer.name("fragment_count")
    fragmentIdAdapter.toJson(writer, value.fragmentCount)
    writer.name("guid")
    guidAdapter.toJson(writer, value.guid)
    writer.name("company")
    fragmentIdAdapter.toJson(writer, value.companyId)
    writer.name("keys")
    keysAdapter.toJson(writer, value.keys)
    writer.name("desc")
    guidAdapter.toJson(writer, value.description)
    writer.name("noreq")
    noreqAdapter.toJson(writer, value.noreq)
    writer.name("fragment_content")
    qrAdapter.toJson(writer, value.fragmentContent)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("FetchFiles.UploadFileFragmentsBody").append(')')
    }
}
