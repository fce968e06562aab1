/*
 * Converts JSON objects with eleven fixed keys to and from FetchFiles.AddFragment2Body, mapping
 * wire names such as "filehash", "company" and "desc" onto fileHash, companyId and description.
 * fromJson reads the object in one pass, dispatching each key by its index in options to a
 * delegate adapter shared by all fields of that type, and keeps a bit mask of which defaulted
 * parameters (guid, description, noreq) actually appeared. Required keys that never appeared cause
 * a throw once the object closes. When all three defaulted keys were present it calls the
 * constructor directly; otherwise it uses Kotlin's defaults constructor, found by reflection once
 * and then cached. toJson writes all eleven keys in a fixed order.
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
 * [JsonAdapter] implementation for [FetchFiles.AddFragment2Body].
 */
public class FetchFiles_AddFragment2BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchFiles.AddFragment2Body>() {
  /**
   * The position of each name is what selectName returns, so it must match the branch number in
   * fromJson; inserting a name in the middle shifts every later branch.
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
   * Serves every non-null string field (qr, filename, filehash, fragment_content), not just qr.
   */
  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qr")

  /**
   * Also used for fragment_count and company.
   */
  private val fragmentIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "fragmentId")

  /**
   * Nullable string delegate used by both guid and desc.
   */
  private val guidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "guid")

  private val keysAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "keys")

  private val noreqAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "noreq")

  /**
   * Set on the first trip through the defaults path; concurrent first calls may each look it up,
   * but every lookup asks for the same parameter list, so whichever value is stored works.
   */
  @Volatile
  private var cachedConstructor: Constructor<FetchFiles.AddFragment2Body>? = null

  /**
   * Capacity 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("FetchFiles.AddFragment2Body")
      append(')')
  }

  override fun fromJson(reader: JsonReader): FetchFiles.AddFragment2Body {
    var qr: String? = null
    var filename: String? = null
    var filehash: String? = null
    var fragmentId: Int? = null
    var fragmentCount: Int? = null
    var guid: String? = null
    var company: Int? = null
    var keys: List<String>? = null
    var desc: String? = null
    // Starts as false rather than null so the reflective call has a Boolean to pass when the key
    // is absent; bit 9 then stays set and the constructor ignores this placeholder.
    var noreq: Boolean? = false
    var fragmentContent: String? = null
    // Bit i set means constructor parameter i takes its declared default; all bits start set and
    // only the guid (bit 5), desc (bit 8) and noreq (bit 9) branches clear theirs.
    var mask0 = -1
    reader.beginObject()
    // Keys may come in any order; a repeated key overwrites the earlier value, so the last one
    // wins.
    while (reader.hasNext()) {
      // Yields the matching index in options, or -1 for any name not listed.
      when (reader.selectName(options)) {
        // A JSON null for a required string throws unexpectedNull right here; an absent key is
        // only detected after endObject.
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
          // Clears bit 5 (0x20) even when the value read is null, so an explicit "guid": null
          // passes null to the constructor instead of the default.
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
          // Clears bit 8 (0x100), marking description as supplied, null or not.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // noreq.
          noreq = noreqAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noreq", "noreq", reader)
          // Clears bit 9 (0x200) only after a non-null Boolean was read.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // fragment_content.
          fragmentContent = qrAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("fragmentContent", "fragment_content", reader)
        }
        -1 -> {
          // An unlisted key is skipped along with its entire value, nested or not, so extra fields
          // do not make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffcdf is every bit except 5, 8 and 9, so this branch runs only when guid, desc and
    // noreq all appeared; for example, a body lacking only desc leaves 0xfffffddf and takes the
    // reflective branch.
    if (mask0 == 0xfffffcdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return FetchFiles.AddFragment2Body(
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
          (FetchFiles.AddFragment2Body::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.java, Int::class.java, String::class.java,
          Int::class.java, List::class.java, String::class.java, Boolean::class.java, String::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)).also {
          // Stores the lookup so reflection runs at most once per adapter instance in normal use.
          cachedConstructor = it }
      // Arguments follow the declared parameter order: the eleven values, then the mask telling
      // the constructor which defaults to apply, then a null marker; absent required fields still
      // throw missingProperty before anything is built.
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

  override fun toJson(writer: JsonWriter, value_: FetchFiles.AddFragment2Body?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on every call, including guid and desc when they are null; whether a
    // null entry shows up in the output depends on the writer's serializeNulls setting.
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
