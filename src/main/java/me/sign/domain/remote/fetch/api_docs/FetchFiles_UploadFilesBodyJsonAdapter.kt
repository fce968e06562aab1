/*
 * Converts the upload-files request body between JSON and FetchFiles.UploadFilesBody with Moshi.
 * fromJson reads keys by their index in options and clears a mask bit whenever company, user_ph or
 * desc is read. If all three were read, it uses the primary constructor. Otherwise the cached
 * reflective defaults constructor receives the mask, and those absent properties take their
 * defaults. qr and files have no defaults and must always be present.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FetchFiles_UploadFilesBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<FetchFiles.UploadFilesBody>() {
  /**
   * The branch numbers in fromJson are positions in this list: "qr" is 0 and "desc" is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr",
      "files",
      "company",
      "user_ph",
      "desc")

  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * Delegates each list element to whatever adapter Moshi supplies for FetchFiles.FileBody.
   */
  private val filesAdapter: JsonAdapter<List<FetchFiles.FileBody>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      FetchFiles.FileBody::class.java), emptySet(), "files")

  private val companyIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "companyId")

  /**
   * Nullable String adapter shared by user_ph and desc.
   */
  private val userPhAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "userPhone")

  /**
   * Cached defaults constructor, looked up only when a payload lacks one of the defaulted keys.
   */
  @Volatile
  private var constructorRef: Constructor<FetchFiles.UploadFilesBody>? = null

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): FetchFiles.UploadFilesBody {
    var qr: String? = null
    var files: List<FetchFiles.FileBody>? = null
    // Placeholder 0 so that companyId!! and the reflective call have a value. When "company" is
    // absent, bit 2 stays set and the default replaces it.
    var companyId: Int? = 0
    var userPhone: String? = null
    var description: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        }
        1 -> {
          files = filesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files", "files", reader)
        }
        2 -> {
          companyId = companyIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("companyId", "company", reader)
          // companyId is constructor parameter 2, so its bit is 0x4. An explicit null for company
          // throws instead.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          userPhone = userPhAdapter.fromJson(reader)
          // Null-check omitted because the field type specifies nullability
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          description = userPhAdapter.fromJson(reader)
          // Null-check omitted because the field type specifies nullability
          mask = mask and 0xffffffef.toInt()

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
    return if (mask == 0xffffffe3.toInt()) {
      // Used only when company, user_ph and desc were all read.
      FetchFiles.UploadFilesBody(
          qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
          files = files ?: throw Util.missingProperty("files", "files", reader),
          companyId = companyId!!,
          userPhone = userPhone,
          description = description
      )
    } else {
      // Example: a body with only "qr" and "files" leaves mask at -1, so all three defaults apply
      // through this constructor. The parameter types must match the five properties, followed by
      // the Int mask and the marker.
      val localConstructor: Constructor<FetchFiles.UploadFilesBody> = this.constructorRef ?:
          FetchFiles.UploadFilesBody::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      localConstructor.newInstance(
          qr ?: throw Util.missingProperty("qr", "qr", reader),
          files ?: throw Util.missingProperty("files", "files", reader),
          companyId,
          userPhone,
          description,
          mask,
          null
      )
    }
  }

  /**
   * A null value is rejected because this adapter is not null-safe. All five keys are written in
   * options order.
   */
  override fun toJson(writer: JsonWriter, value: FetchFiles.UploadFilesBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value.qr)
    writer.name("files")
    filesAdapter.toJson(writer, value.files)
    writer.name("company")
    companyIdAdapter.toJson(writer, value.companyId)
    writer.name("user_ph")
    userPhAdapter.toJson(writer, value.userPhone)
    writer.name("desc")
    userPhAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FetchFiles.UploadFilesBody").append(')')
    }
}
