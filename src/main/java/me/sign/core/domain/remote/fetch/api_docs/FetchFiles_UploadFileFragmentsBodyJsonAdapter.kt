/*
 * Converts JSON objects with eleven fixed keys to and from FetchFiles.UploadFileFragmentsBody;
 * wire names "filehash", "company" and "desc" map to fileHash, companyId and description. fromJson
 * dispatches each key through its options index to a delegate shared by fields of the same type,
 * and records in a bit mask which of the defaulted parameters guid, description and noreq were
 * present. Missing required keys throw after the object ends. A direct constructor call is made
 * only when all three defaulted keys appeared; otherwise Kotlin's defaults constructor is called
 * through a reflective lookup that is cached. toJson emits all eleven keys in one fixed order.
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
 * [JsonAdapter] implementation for [FetchFiles.UploadFileFragmentsBody].
 */
public class FetchFiles_UploadFileFragmentsBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchFiles.UploadFileFragmentsBody>() {
  /**
   * selectName returns positions in this list, and fromJson's branch numbers depend on them, so a
   * reordering here must be mirrored in those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "qr",
      "filename",
      "filehash",
      "fragment_id",
      "fragment_count",
      "guid",
      "company",
      "keys",
      "desc",
      "noreq",
      "fragment_content",
  )

  /**
   * One delegate for all four non-null string fields: qr, filename, filehash and fragment_content.
   */
  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qr")

  /**
   * Reused for fragment_count and company as well.
   */
  private val fragmentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "fragmentId")

  /**
   * Read and write path for the nullable guid and desc values.
   */
  private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "guid")

  private val keysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "keys")

  private val noreqAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "noreq")

  /**
   * Filled lazily on the first defaults-path call; if two threads race, both look up an identical
   * signature, so either result serves.
   */
  @Volatile
  private var cachedConstructor: Constructor<FetchFiles.UploadFileFragmentsBody>? = null

  /**
   * 56 characters exactly: 21 for the prefix, 34 for the type name and 1 for ')'.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("FetchFiles.UploadFileFragmentsBody")
      append(')')
  }

  override fun fromJson(reader: JsonReader): FetchFiles.UploadFileFragmentsBody {
    var qr: String? = null
    var filename: String? = null
    var filehash: String? = null
    var fragmentId: Int? = null
    var fragmentCount: Int? = null
    var guid: String? = null
    var company: Int? = null
    var keys: List<String>? = null
    var desc: String? = null
    // Non-null placeholder for the reflective call; when noreq is absent, bit 9 remains set and
    // the class default replaces it.
    var noreq: Boolean? = false
    var fragmentContent: String? = null
    // Each set bit asks the constructor to use the default for that parameter position; only bits
    // 5 (guid), 8 (desc) and 9 (noreq) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    // Key order does not matter, and a duplicate key replaces the value read before it.
    while (reader.hasNext()) {
      // -1 means the name is not in options.
      when (reader.selectName(options)) {
        // Required fields throw on an explicit JSON null here; an absent key is caught only after
        // endObject.
        0 -> {
          // qr.
          qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        }
        1 -> {
          // filename.
          filename = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename", "filename",
              reader)
        }
        2 -> {
          // filehash.
          filehash = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileHash", "filehash",
              reader)
        }
        3 -> {
          // fragment_id.
          fragmentId = fragmentIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fragmentId", "fragment_id", reader)
        }
        4 -> {
          // fragment_count.
          fragmentCount = fragmentIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fragmentCount", "fragment_count", reader)
        }
        5 -> {
          // guid.
          guid = guidAdapter.fromJson(reader)
          // Bit 5 is cleared even for a null value, so "guid": null overrides the default with
          // null.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // company.
          company = fragmentIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("companyId", "company", reader)
        }
        7 -> {
          // keys.
          keys = keysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keys", "keys", reader)
        }
        8 -> {
          // desc.
          desc = guidAdapter.fromJson(reader)
          // Clears bit 8 (0x100); description counts as supplied even when null.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // noreq.
          noreq = noreqAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noreq", "noreq", reader)
          // Clears bit 9 (0x200) after a non-null Boolean is read.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // fragment_content.
          fragmentContent = qrAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fragmentContent", "fragment_content", reader)
        }
        -1 -> {
          // Skips the name and its full value, so fields this class does not know about are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 5, 8 and 9 are all clear; JSON that omits just guid leaves 0xfffffcff
    // and goes through the reflective branch.
    if (mask0 == 0xfffffcdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return FetchFiles.UploadFileFragmentsBody(
          qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
          filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
          fileHash = filehash ?: throw Util.missingProperty("fileHash", "filehash", reader),
          fragmentId = fragmentId ?: throw Util.missingProperty("fragmentId", "fragment_id", reader),
          fragmentCount = fragmentCount ?: throw Util.missingProperty("fragmentCount", "fragment_count",
              reader),
          guid = guid,
          companyId = company ?: throw Util.missingProperty("companyId", "company", reader),
          keys = keys ?: throw Util.missingProperty("keys", "keys", reader),
          description = desc,
          noreq = noreq!!,
          fragmentContent = fragmentContent ?: throw Util.missingProperty("fragmentContent",
              "fragment_content", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = cachedConstructor ?:
          (FetchFiles.UploadFileFragmentsBody::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.java, Int::class.java, String::class.java,
          Int::class.java, List::class.java, String::class.java, Boolean::class.java, String::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)).also { cachedConstructor = it }
      // Values go in declared parameter order, followed by mask0 and a null marker; each required
      // field is checked with missingProperty before the call.
      return localConstructor.newInstance(
          qr ?: throw Util.missingProperty("qr", "qr", reader),
          filename ?: throw Util.missingProperty("filename", "filename", reader),
          filehash ?: throw Util.missingProperty("fileHash", "filehash", reader),
          fragmentId ?: throw Util.missingProperty("fragmentId", "fragment_id", reader),
          fragmentCount ?: throw Util.missingProperty("fragmentCount", "fragment_count", reader),
          guid,
          company ?: throw Util.missingProperty("companyId", "company", reader),
          keys ?: throw Util.missingProperty("keys", "keys", reader),
          desc,
          noreq,
          fragmentContent ?: throw Util.missingProperty("fragmentContent", "fragment_content", reader),
          mask0,
          null /* DefaultConstructorMarker */
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FetchFiles.UploadFileFragmentsBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven keys are written every time; a null guid or description is still handed to its
    // adapter, and the writer's serializeNulls setting decides whether it is kept.
    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value_.qr)
    writer.name("filename")
    qrAdapter.toJson(writer, value_.filename)
    writer.name("filehash")
    qrAdapter.toJson(writer, value_.fileHash)
    writer.name("fragment_id")
    fragmentIdAdapter.toJson(writer, value_.fragmentId)
    writer.name("fragment_count")
    fragmentIdAdapter.toJson(writer, value_.fragmentCount)
    writer.name("guid")
    guidAdapter.toJson(writer, value_.guid)
    writer.name("company")
    fragmentIdAdapter.toJson(writer, value_.companyId)
    writer.name("keys")
    keysAdapter.toJson(writer, value_.keys)
    writer.name("desc")
    guidAdapter.toJson(writer, value_.description)
    writer.name("noreq")
    noreqAdapter.toJson(writer, value_.noreq)
    writer.name("fragment_content")
    qrAdapter.toJson(writer, value_.fragmentContent)
    writer.endObject()
  }
}
