/*
 * Converts DocumentDto to and from JSON with Moshi, mapping JSON keys such as group, from_hash,
 * factive, date and returl onto the Kotlin properties. fromJson walks the object once and matches
 * each key through the options table. It stores each value in a local and clears a bit in mask0
 * for every defaulted property it sees. After the object closes, required values are checked and
 * the instance is built either by the primary constructor or by the Kotlin defaults constructor,
 * found by reflection and cached in constructorRef. toJson writes all fourteen keys in a fixed
 * order.
 */
package me.sign.domain.remote.fetch.api_docs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import me.sign.domain.remote.fetch.api_docs.response.DocumentGroups

import java.lang.reflect.Constructor

class DocumentDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentDto>() {

  /**
   * Key order here fixes the index selectName returns, so the branch numbers in fromJson depend on
   * it; reordering keys means renumbering the branches.
   */
  private val options = JsonReader.Options.of(
    "name", "multiname", "hash", "group", "from_hash", "id", "kids", "fid", "factive", "date",
    "company", "returl", "from", "to"
  )

  /**
   * Non-null String adapter shared by name and hash; a null result from it is turned into an
   * unexpectedNull error.
   */
  private val nameAdapter = moshi.adapter<String>(
    String::class.java, emptySet(), "name"
  )

  /**
   * Nullable String adapter shared by multiname, fromHash, retUrl, from and to, so an explicit
   * JSON null is accepted for each of them.
   */
  private val stringAdapter = moshi.adapter<String?>(
    String::class.java, emptySet(), "multiname"
  )

  /**
   * Looked up with the DocumentGroups qualifier, so Moshi picks the adapter registered for
   * that qualifier instead of the plain list adapter.
   */
  private val groupsAdapter = moshi.adapter<List<String>>(
    Types.newParameterizedType(List::class.java, String::class.java),
    setOf(DocumentGroups()), "groups"
  )

  /**
   * Shared by id, fid, factive and company; all four are primitive ints, so a null result is
   * always rejected.
   */
  private val intAdapter = moshi.adapter<Int>(
    Int::class.javaPrimitiveType!!, emptySet(), "id"
  )

  private val kidsAdapter = moshi.adapter<List<Int>>(
    Types.newParameterizedType(List::class.java, java.lang.Integer::class.java), emptySet(), "kids"
  )

  private val longAdapter = moshi.adapter<Long>(
    Long::class.javaPrimitiveType!!, emptySet(), "creationTimeInUnix"
  )

  /**
   * Caches the reflectively found defaults constructor; volatile so a value stored by one thread
   * is seen by others, though concurrent first calls may each look it up before one of them stores
   * it.
   */
  @Volatile
  private var constructorRef: Constructor<DocumentDto>? = null

  override fun fromJson(reader: JsonReader): DocumentDto {
    reader.beginObject()
    var name: String? = null
    var multiname: String? = null
    var hash: String? = null
    var groups: List<String>? = null
    var fromHash: String? = null
    var id: Int? = null
    var kids: List<Int>? = null
    var fid: Int = 0
    var factive: Int = 0
    var creationTimeInUnix: Long? = null
    var company: Int = 0
    var retUrl: String? = null
    var from: String? = null
    var to: String? = null
    // Starts with every bit set; bit i stands for constructor parameter i and stays set while that
    // property should take its Kotlin default. Only the defaulted parameters 1, 7, 8, 10, 11, 12
    // and 13 are ever cleared.
    var mask0 = -1
    // A repeated key simply overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull(
              "name", "name", reader
            )
          }
        }
        1 -> {
          multiname = stringAdapter.fromJson(reader)
          // Clears bit 1 even when the JSON value is null, so an explicit null multiname stays
          // null instead of becoming the default empty string.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          hash = nameAdapter.fromJson(reader)
          if (hash == null) {
            throw Util.unexpectedNull(
              "hash", "hash", reader
            )
          }
        }
        3 -> {
          groups = groupsAdapter.fromJson(reader)
          if (groups == null) {
            throw Util.unexpectedNull(
              "groups", "group", reader
            )
          }
        }
        // from_hash has no default, so no mask bit is touched and an absent key leaves it null.
        4 -> fromHash = stringAdapter.fromJson(reader)
        5 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull(
              "id", "id", reader
            )
          }
        }
        6 -> {
          kids = kidsAdapter.fromJson(reader)
          if (kids == null) {
            throw Util.unexpectedNull(
              "kids", "kids", reader
            )
          }
        }
        7 -> {
          // fid is a primitive with a default, so an explicit JSON null is rejected while a
          // missing key falls back to 0; factive and company follow the same rule.
          fid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fid", "fid", reader
          )
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          factive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "factive", "factive", reader
          )
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          creationTimeInUnix = longAdapter.fromJson(reader)
          if (creationTimeInUnix == null) {
            throw Util.unexpectedNull(
              "creationTimeInUnix", "date", reader
            )
          }
        }
        10 -> {
          company = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "company",
            "company", reader
          )
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          retUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          from = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          to = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // selectName returns -1 for keys outside options; the name and its whole value are
          // skipped so unknown fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every property with a default value was read, so the primary constructor can be used directly.
    if (mask0 == 0xffffc27d.toInt()) {
      // Missing required keys are reported with both the property name and the JSON key, for
      // example creationTimeInUnix and date.
      if (name == null) {
        throw Util.missingProperty("name", "name", reader)
      }
      if (hash == null) {
        throw Util.missingProperty("hash", "hash", reader)
      }
      if (groups == null) {
        throw Util.missingProperty("groups", "group", reader)
      }
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }
      if (kids == null) {
        throw Util.missingProperty("kids", "kids", reader)
      }
      if (creationTimeInUnix == null) {
        throw Util.missingProperty(
          "creationTimeInUnix", "date",
          reader
        )
      }
      return DocumentDto(
        name, multiname, hash, groups, fromHash, id,
        kids, fid, factive, creationTimeInUnix, company, retUrl, from, to
      )
    } else {
      // Reached when at least one defaulted key was absent. For example, JSON without multiname
      // leaves bit 1 set, so mask0 differs from 0xffffc27d. The synthetic constructor takes the
      // fourteen values plus the mask and a DefaultConstructorMarker, and it substitutes the empty
      // string for the null local.
      val localConstructor: Constructor<DocumentDto> = this.constructorRef ?: DocumentDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
      // Locals for absent defaulted properties are placeholders, because the constructor ignores
      // the passed value for every set bit in mask0; the final null fills the marker parameter.
      val result = localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "name", reader),
        multiname,
        hash ?: throw Util.missingProperty("hash", "hash", reader),
        groups ?: throw Util.missingProperty("groups", "group", reader),
        fromHash, id ?: throw Util.missingProperty("id", "id", reader), kids ?: throw Util.missingProperty("kids", "kids", reader), fid, factive, creationTimeInUnix ?: throw Util.missingProperty("creationTimeInUnix", "date", reader), company, retUrl, from, to, mask0, null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value: DocumentDto?) {
    // This adapter refuses null; callers that need nullable output wrap it with nullSafe, as the
    // message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under their JSON names in the same order as options, so output read back by
    // fromJson lands on the same properties.
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("multiname")
    stringAdapter.toJson(writer, value.multiname)
    writer.name("hash")
    nameAdapter.toJson(writer, value.hash)
    writer.name("group")
    groupsAdapter.toJson(writer, value.groups)
    writer.name("from_hash")
    stringAdapter.toJson(writer, value.fromHash)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("kids")
    kidsAdapter.toJson(writer, value.kids)
    writer.name("fid")
    intAdapter.toJson(writer, value.fid)
    writer.name("factive")
    intAdapter.toJson(writer, value.factive)
    writer.name("date")
    longAdapter.toJson(writer, value.creationTimeInUnix)
    writer.name("company")
    intAdapter.toJson(writer, value.company)
    writer.name("returl")
    stringAdapter.toJson(writer, value.retUrl)
    writer.name("from")
    stringAdapter.toJson(writer, value.from)
    writer.name("to")
    stringAdapter.toJson(writer, value.to)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact result length: 21 characters of prefix, 11 of the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("DocumentDto")
    append(')')
  }
}
