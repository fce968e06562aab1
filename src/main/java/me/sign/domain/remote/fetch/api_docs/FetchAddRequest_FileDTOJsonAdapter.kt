/*
 * Converts FetchAddRequest.FileDTO to and from JSON, mapping fid, fileHash, name and desc to the
 * wire names fid, hash, name and desc. fromJson clears bit 3 of a mask when desc is read. It then
 * calls the constructor directly, or, if desc was absent, a cached reflective defaults constructor
 * so desc gets its default. name is read and written through fileHashAdapter, the one non-null
 * String adapter.
 */
package me.sign.domain.remote.fetch.api_docs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.FetchAddRequest.FileDTO

import java.lang.reflect.Constructor

/**
 * JsonAdapter for [FileDTO].
 *
 * @see FetchAddRequest
 */
class FetchAddRequest_FileDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FileDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fid", "hash", "name", "desc")

  private val fidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "fid")

  private val fileHashAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileHash")

  private val descAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "desc")

  @Volatile
  private var constructorRef: Constructor<FileDTO>? = null

  override fun fromJson(reader: JsonReader): FileDTO {
    // Boxed so an absent fid can be told apart from 0 and reported by missingProperty.
    var fid: Int? = null
    var fileHash: String? = null
    var name: String? = null
    var desc: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            fid = fidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fid", "fid", reader)
        1 ->
            fileHash = fileHashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHash",
            "hash", reader)
        2 -> name = fileHashAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> {
          desc = descAdapter.fromJson(reader)
          // desc is parameter 3, so clearing bit 3 marks it as supplied, even when the JSON value
          // is null.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"fid":1,"hash":"h","name":"n"} leaves the mask at -1, so the else branch builds a
    // FileDTO whose desc comes from its default of null.
    return if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      FileDTO(
          fid = fid ?: throw Util.missingProperty("fid", "fid", reader),
          fileHash = fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          desc = desc
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FileDTO> = this.constructorRef ?:
          FileDTO::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The marker argument is null; the mask tells the defaults constructor which parameters to
      // replace with defaults.
      localConstructor.newInstance(
          fid ?: throw Util.missingProperty("fid", "fid", reader),
          fileHash ?: throw Util.missingProperty("fileHash", "hash", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          desc,
          mask0,
          null)
    }
  }

  /**
   * Writes all four names in order, so desc is handed to descAdapter even when it is null.
   */
  override fun toJson(writer: JsonWriter, value: FileDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fid")
    fidAdapter.toJson(writer, value.fid)
    writer.name("hash")
    fileHashAdapter.toJson(writer, value.fileHash)
    writer.name("name")
    fileHashAdapter.toJson(writer, value.name)
    writer.name("desc")
    descAdapter.toJson(writer, value.desc)
    writer.endObject()
  }

  /**
   * Capacity 45 equals the length of GeneratedJsonAdapter(FetchAddRequest.FileDTO): 21 + 23 + 1
   * characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FetchAddRequest.FileDTO").append(')')
      }
}
