/*
 * Converts DocumentDto to and from JSON for Moshi, matching keys by index against a fixed options
 * table and sharing one delegate adapter per value type across several properties. Reading
 * collects each value into a nullable local. It then builds the object in one of two ways. When
 * every defaulted property was present, it calls the constructor directly. Otherwise it
 * reflectively calls the Kotlin defaults constructor with a bitmask of which ones were absent.
 * Required properties that are missing or null raise Moshi's JsonDataException through the Util
 * helpers, and writing emits all fourteen keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_docs.response.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentGroups

public class DocumentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentDto>() {
  /**
   * The order of these keys fixes the indices that selectName returns, and the when branches in
   * fromJson match on them; reordering one side without the other routes values to the wrong
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "multiname", "hash",
      "group", "from_hash", "id", "kids", "fid", "factive", "date", "company", "returl", "from",
      "to")

  /**
   * Non-null String adapter used for both name and hash.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by every nullable string: multiname, from_hash, returl, from and to, so a JSON null is
   * kept as null for each of them.
   */
  private val multinameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "multiname")

  /**
   * The lookup uses the DocumentGroups qualifier, so Moshi resolves the adapter registered
   * for that qualifier.
   */
  private val groupsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      setOf(DocumentGroups()), "groups")

  /**
   * One Int adapter serves id, fid, factive and company.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * The element type is the boxed Integer, since a List cannot hold primitive ints.
   */
  private val kidsAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "kids")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "creationTimeInUnix")

  @Volatile
  private var constructorRef: Constructor<DocumentDto>? = null

  public override fun fromJson(reader: JsonReader): DocumentDto? {
    var name: String? = null
    var multiname: String? = null
    var hash: String? = null
    var groups: List<String>? = null
    var fromHash: String? = null
    var id: Int? = null
    var kids: List<Int>? = null
    // These start at 0 rather than null so the primitive int slots of the defaults constructor get
    // a value; when the key is absent its mask bit stays set and the declared default replaces
    // this placeholder.
    var fid: Int? = 0
    var factive: Int? = 0
    var creationTimeInUnix: Long? = null
    var company: Int? = 0
    var retUrl: String? = null
    var from: String? = null
    var to: String? = null
    // A cleared bit marks a property with a default value that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching key in options, or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        1 -> {
          // An explicit JSON null is kept as null, and because the bit is then cleared the default
          // empty string is not applied.
          multiname = multinameAdapter.fromJson(reader)
          // Clearing bit 1 turns mask0 from -1 into -3, recording that multiname was supplied.
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> hash = nameAdapter.fromJson(reader) ?: throw unexpectedNull("hash", "hash", reader)
        3 -> groups = groupsAdapter.fromJson(reader) ?: throw unexpectedNull("groups", "group",
            reader)
        // from_hash has no default and so no mask bit; an absent key simply leaves it null.
        4 -> fromHash = multinameAdapter.fromJson(reader)
        5 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        6 -> kids = kidsAdapter.fromJson(reader) ?: throw unexpectedNull("kids", "kids", reader)
        7 -> {
          fid = intAdapter.fromJson(reader) ?: throw unexpectedNull("fid", "fid", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          factive = intAdapter.fromJson(reader) ?: throw unexpectedNull("factive", "factive",
              reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        // The JSON key date feeds creationTimeInUnix, and a null there is an error.
        9 -> creationTimeInUnix = longAdapter.fromJson(reader) ?: throw
            unexpectedNull("creationTimeInUnix", "date", reader)
        10 -> {
          company = intAdapter.fromJson(reader) ?: throw unexpectedNull("company", "company",
              reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          retUrl = multinameAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          from = multinameAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          to = multinameAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc27d is -1 with bits 1, 7, 8, 10, 11, 12 and 13 cleared, exactly the seven defaulted
    // properties. For example, JSON without fid keeps bit 7 set, so the comparison fails and the
    // reflective branch runs.
    if (mask0 == 0xffffc27d.toInt()) {
      // Every property with a default was present, so the constructor is called directly
      return DocumentDto(
          name = name ?: throw missingProperty("name", "name", reader),
          multiname = multiname,
          hash = hash ?: throw missingProperty("hash", "hash", reader),
          groups = groups ?: throw missingProperty("groups", "group", reader),
          fromHash = fromHash,
          id = id ?: throw missingProperty("id", "id", reader),
          kids = kids ?: throw missingProperty("kids", "kids", reader),
          fid = fid as Int,
          factive = factive as Int,
          creationTimeInUnix = creationTimeInUnix ?: throw missingProperty("creationTimeInUnix",
              "date", reader),
          company = company as Int,
          retUrl = retUrl,
          from = from,
          to = to
      )
    } else {
      // The synthetic defaults constructor fills in the properties that were missing
      val localConstructor: Constructor<DocumentDto> = this.constructorRef ?:
          DocumentDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then mask0, whose set bits tell the
      // synthetic constructor which values to replace with defaults, then null for the marker;
      // required properties are still checked and throw if missing.
      return localConstructor.newInstance(
          name ?: throw missingProperty("name", "name", reader),
          multiname,
          hash ?: throw missingProperty("hash", "hash", reader),
          groups ?: throw missingProperty("groups", "group", reader),
          fromHash,
          id ?: throw missingProperty("id", "id", reader),
          kids ?: throw missingProperty("kids", "kids", reader),
          fid,
          factive,
          creationTimeInUnix ?: throw missingProperty("creationTimeInUnix", "date", reader),
          company,
          retUrl,
          from,
          to,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every key is written, including those holding null; whether a null key actually appears in the
   * output is decided by the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: DocumentDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("multiname")
    multinameAdapter.toJson(writer, value_.multiname)
    writer.name("hash")
    nameAdapter.toJson(writer, value_.hash)
    writer.name("group")
    groupsAdapter.toJson(writer, value_.groups)
    writer.name("from_hash")
    multinameAdapter.toJson(writer, value_.fromHash)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("kids")
    kidsAdapter.toJson(writer, value_.kids)
    writer.name("fid")
    intAdapter.toJson(writer, value_.fid)
    writer.name("factive")
    intAdapter.toJson(writer, value_.factive)
    writer.name("date")
    longAdapter.toJson(writer, value_.creationTimeInUnix)
    writer.name("company")
    intAdapter.toJson(writer, value_.company)
    writer.name("returl")
    multinameAdapter.toJson(writer, value_.retUrl)
    writer.name("from")
    multinameAdapter.toJson(writer, value_.from)
    writer.name("to")
    multinameAdapter.toJson(writer, value_.to)
    writer.endObject()
  }

  /**
   * Capacity 33 is the length of GeneratedJsonAdapter(DocumentDto): 21 + 11 + 1 characters.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DocumentDto").append(')') }
}
