/*
 * Converts KeyReleaseRequestDto to and from a JSON object whose short keys, such as kid, alg,
 * dotype, product_id and req, map onto the class's properties. fromJson collects each key into a
 * nullable local and records in mask0 which defaulted parameters were present. If every defaulted
 * value arrived, it calls the plain constructor. Otherwise it uses the synthetic defaults
 * constructor, found by reflection and cached in constructorRef. id, kid and captain have no
 * defaults and must always appear. toJson writes all nine keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.documents.picker.CommonHelpers
import java.lang.reflect.Constructor

class KeyReleaseRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KeyReleaseRequestDto>() {
  /**
   * The order of these options sets the indices used in fromJson: 0 is id, 1 is kid as
   * releasedKeyId, 4 is dotype as status, 7 is product_id and 8 is req as subjectInfo.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "kid", "alg",
      "captain", "dotype", "esia", "name", "product_id", "req")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cryptoAlgorithm")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "captain")

  private val keyRequestStatusDtoAdapter: JsonAdapter<KeyRequestStatusDto?> =
      moshi.adapter(KeyRequestStatusDto::class.java, emptySet(), "status")

  private val keyRequestSubjectInfoDtoAdapter: JsonAdapter<KeyRequestSubjectInfoDto?> =
      moshi.adapter(KeyRequestSubjectInfoDto::class.java, emptySet(), "subjectInfo")

  /**
   * Caches the reflective constructor. It is filled on the first read that lacks a defaulted key
   * and reused by later calls without another lookup.
   */
  @Volatile
  private var constructorRef: Constructor<KeyReleaseRequestDto>? = null

  override fun toString(): String = CommonHelpers.concatWithLocale("GeneratedJsonAdapter(KeyReleaseRequestDto)", 42, "toString(...)")

  override fun fromJson(reader: JsonReader): KeyReleaseRequestDto {
    var id: Int? = null
    var releasedKeyId: Int? = null
    var cryptoAlgorithm: String? = null
    var captain: Boolean? = null
    var status: KeyRequestStatusDto? = null
    // esia and productId start from their declared defaults, so these primitives can be unboxed
    // for the reflective call even when the keys are absent. The constructor then ignores them
    // because their bits stay set.
    var esia: Boolean? = false
    var name: String? = null
    var productId: Int? = 0
    var subjectInfo: KeyRequestSubjectInfoDto? = null
    // All bits start set. Bit n stands for constructor parameter n, and a cleared bit means that
    // value was read and its default must not be used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }

        1 -> {
          releasedKeyId = intAdapter.fromJson(reader)
          if (releasedKeyId == null) {
            throw Util.unexpectedNull("releasedKeyId", "kid", reader)
          }
        }

        2 -> {
          cryptoAlgorithm = stringAdapter.fromJson(reader)
          if (cryptoAlgorithm == null) {
            throw Util.unexpectedNull("cryptoAlgorithm", "alg", reader)
          }
          // Clears bit 2 (0x4), the position of cryptoAlgorithm.
          mask0 = (mask0.toInt() and 0xfffffffb.toInt()).toInt()
        }

        3 -> {
          captain = booleanAdapter.fromJson(reader)
          if (captain == null) {
            throw Util.unexpectedNull("captain", "captain", reader)
          }
        }

        4 -> {
          status = keyRequestStatusDtoAdapter.fromJson(reader)
          // An explicit null is accepted for status and still clears bit 4, because it matches the
          // default anyway.
          mask0 = (mask0.toInt() and 0xffffffef.toInt()).toInt()
        }

        5 -> {
          esia = booleanAdapter.fromJson(reader)
          if (esia == null) {
            throw Util.unexpectedNull("esia", "esia", reader)
          }
          mask0 = (mask0.toInt() and 0xffffffdf.toInt()).toInt()
        }

        6 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask0 = (mask0.toInt() and 0xffffffbf.toInt()).toInt()
        }

        7 -> {
          productId = intAdapter.fromJson(reader)
          if (productId == null) {
            throw Util.unexpectedNull("productId", "product_id", reader)
          }
          mask0 = (mask0.toInt() and 0xffffff7f.toInt()).toInt()
        }

        8 -> {
          subjectInfo = keyRequestSubjectInfoDtoAdapter.fromJson(reader)
          mask0 = (mask0.toInt() and 0xfffffeff.toInt()).toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe0b has exactly bits 2 and 4 through 8 cleared, which are the six defaulted
    // parameters, so equality means every defaulted key was read. For example, JSON without alg
    // leaves bit 2 set, so mask0 is 0xfffffe0f and the reflective path runs, substituting the
    // empty string.
    if (mask0 == 0xfffffe0b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return KeyReleaseRequestDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        releasedKeyId = releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
        cryptoAlgorithm = cryptoAlgorithm as String,
        captain = captain ?: throw Util.missingProperty("captain", "captain", reader),
        status = status,
        esia = esia!!,
        name = name as String,
        productId = productId!!,
        subjectInfo = subjectInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: KeyReleaseRequestDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, KeyRequestStatusDto::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, KeyRequestSubjectInfoDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Required values are checked first. A null cryptoAlgorithm or name is passed through and
      // replaced by the empty-string default, because its mask bit is still set.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        releasedKeyId ?: throw Util.missingProperty("releasedKeyId", "kid", reader),
        cryptoAlgorithm,
        captain ?: throw Util.missingProperty("captain", "captain", reader),
        status,
        esia,
        name,
        productId,
        subjectInfo,
        mask0,
        /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Keys are written in options order; the nullable adapters handle a null status or subjectInfo.
   */
  override fun toJson(writer: JsonWriter, value_: KeyReleaseRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("kid")
    intAdapter.toJson(writer, value_.releasedKeyId)
    writer.name("alg")
    stringAdapter.toJson(writer, value_.cryptoAlgorithm)
    writer.name("captain")
    booleanAdapter.toJson(writer, value_.captain)
    writer.name("dotype")
    keyRequestStatusDtoAdapter.toJson(writer, value_.status)
    writer.name("esia")
    booleanAdapter.toJson(writer, value_.esia)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("product_id")
    intAdapter.toJson(writer, value_.productId)
    writer.name("req")
    keyRequestSubjectInfoDtoAdapter.toJson(writer, value_.subjectInfo)
    writer.endObject()
  }
}
