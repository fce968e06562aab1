package me.sign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import me.sign.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.domain.remote.fetch.api_status.response.KeyRequestPairDto
import me.sign.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.domain.remote.fetch.api_status.response.UserTermDto

import p0.JsonWriterHelper

public class UserPrefs_UserPrefsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserPrefs.UserPrefsDto>() {
  /**
   * The position of each key here is the index selectName returns, so the when branches in
   * fromJson must keep this same order; e.g. "balance" is index 15 and "done" index 22, and a key
   * not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "qr_code",
      "appr_type", "need_sms", "phone", "fio", "csr", "in_change", "is_moderator", "has_not", "alg",
      "todo", "perms", "can_pay", "balance", "is_currently_active", "needconfirm", "needesia",
      "authrenew", "is_pin_code_set", "license", "done")

  /**
   * One adapter per value type serves every property of that type: intAdapter reads both "id" and
   * "balance", and the string and boolean adapters below are shared the same way, so the name
   * passed as third argument is just the first property that uses it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val userStatusAdapter: JsonAdapter<UserStatusDto> =
      moshi.adapter(UserStatusDto::class.java, emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qrCode")

  private val approvalStatusAdapter: JsonAdapter<ApprovalStatusDto> =
      moshi.adapter(ApprovalStatusDto::class.java, emptySet(), "approvalStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "needSms")

  private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> =
      moshi.adapter(KeyRequestSubjectInfoDto::class.java, emptySet(), "subjectInfo")

  private val keyRequestsBodyAdapter: JsonAdapter<KeyRequestsListDto> =
      moshi.adapter(KeyRequestsListDto::class.java, emptySet(), "keyRequestsBody")

  /**
   * The list type is built with Types.newParameterizedType so Moshi resolves an adapter for
   * List<UserTermDto> with its element type, not a raw List.
   */
  private val termsListAdapter: JsonAdapter<List<UserTermDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserTermDto::class.java),
      emptySet(), "terms")

  private val requestKeyPairsListAdapter: JsonAdapter<List<KeyRequestPairDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KeyRequestPairDto::class.java),
      emptySet(), "requestKeyPairs")

  @Volatile
  private var constructorRef: Constructor<UserPrefs.UserPrefsDto>? = null

  /**
   * A JSON null under any key except "done" throws unexpectedNull at once. A property without a
   * default whose key never appeared throws missingProperty after the object ends. A repeated key
   * overwrites the earlier value, and unknown keys are skipped.
   */
  public override fun fromJson(reader: JsonReader): UserPrefs.UserPrefsDto {
    var userId: Int? = null
    var status: UserStatusDto? = null
    var qrCode: String? = null
    var approvalStatus: ApprovalStatusDto? = null
    var needSms: Boolean? = null
    var mobilePhone: String? = null
    var fullName: String? = null
    var subjectInfo: KeyRequestSubjectInfoDto? = null
    var isInChange: Boolean? = null
    var isModerator: Boolean? = null
    var hasNotify: Boolean? = null
    var cryptoAlgorithm: String? = null
    var keyRequestsBody: KeyRequestsListDto? = null
    var terms: List<UserTermDto>? = null
    // These initial values reach the constructor only when their key is absent, and then the set
    // mask bit tells the defaults constructor to use the declared default instead.
    var canPay: Boolean? = false
    var balance: Int? = 0
    var isCurrentlyActive: Boolean? = null
    var needConfirm: Boolean? = false
    var needEsia: Boolean? = false
    var authRenew: Boolean? = false
    var isGalreTix: Boolean? = false
    var licence: String? = null
    var requestKeyPairs: List<KeyRequestPairDto>? = null
    // Starts with all 32 bits set; reading a defaulted property clears the bit whose index equals
    // its constructor position, which is also its options index: canPay 14, balance 15,
    // needConfirm 17 through requestKeyPairs 22. isCurrentlyActive at position 16 never clears a
    // bit, so bit 16 stays set.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }

        1 -> {
          status = userStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
        }

        2 -> {
          qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qr_code",
              reader)
        }

        3 -> {
          approvalStatus = approvalStatusAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("approvalStatus", "appr_type", reader)
        }

        4 -> {
          needSms = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needSms",
              "need_sms", reader)
        }

        5 -> {
          mobilePhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobilePhone",
              "phone", reader)
        }

        6 -> {
          fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fio",
              reader)
        }

        7 -> {
          subjectInfo = subjectInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("subjectInfo", "csr", reader)
        }

        8 -> {
          isInChange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInChange",
              "in_change", reader)
        }

        9 -> {
          isModerator = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isModerator", "is_moderator", reader)
        }

        10 -> {
          hasNotify = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNotify",
              "has_not", reader)
        }

        11 -> {
          cryptoAlgorithm = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("cryptoAlgorithm", "alg", reader)
        }

        12 -> {
          keyRequestsBody = keyRequestsBodyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("keyRequestsBody", "todo", reader)
        }

        13 -> {
          terms = termsListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terms", "perms",
              reader)
        }

        14 -> {
          canPay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canPay",
              "can_pay", reader)

          // Property 'canPay' has a constant default value 'false', so its absence has no effect
          mask = mask and 0x0000_4000.inv()
        }

        15 -> {
          balance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance", "balance",
              reader)

          // Property 'balance' has a constant default value '0', so its absence has no effect
          mask = mask and 0x0000_8000.inv()
        }

        // isCurrentlyActive has no default, so unlike its neighbours it leaves mask untouched and
        // is instead checked with missingProperty once the object ends.
        16 -> {
          isCurrentlyActive = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isCurrentlyActive", "is_currently_active", reader)
        }

        17 -> {
          needConfirm = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("needConfirm", "needconfirm", reader)

          // Property 'needConfirm' has a constant default value 'false', so its absence has no effect
          mask = mask and 0x0002_0000.inv()
        }

        18 -> {
          needEsia = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needEsia",
              "needesia", reader)

          // Property 'needEsia' has a constant default value 'false', so its absence has no effect
          mask = mask and 0x0004_0000.inv()
        }

        19 -> {
          authRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authrenew",
              "authrenew", reader)

          // Property 'authrenew' has a constant default value 'false', so its absence has no effect
          mask = mask and 0x0008_0000.inv()
        }

        // Key "is_pin_code_set" fills isGalreTix; toJson writes it back under the same key.
        20 -> {
          isGalreTix = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isGalreTix", "is_pin_code_set", reader)

          // Property 'isGalreTix' has a constant default value 'false', so its absence has no effect
          mask = mask and 0x0010_0000.inv()
        }

        21 -> {
          licence = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("licence",
              "license", reader)

          // Clearing bit 21 marks licence as supplied, so the constructor keeps the parsed string
          // rather than the declared default.
          mask = mask and 0x0020_0000.inv()
        }

        22 -> {
          // Unlike every other branch, a JSON null is accepted and stored here, and bit 22 is
          // still cleared, so an explicit null replaces the default instead of falling back to it.
          requestKeyPairs = requestKeyPairsListAdapter.fromJson(reader)

          mask = mask and 0x0040_0000.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name is dropped first because the reader still sits on it after selectName finds
          // no match; skipValue then discards the whole value, nested objects or arrays included.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so missing-property errors below are raised only after the whole
    // object has been read.
    reader.endObject()
    // 0x007E_C000 covers bits 14, 15 and 17 to 22, the eight defaulted properties, so this test
    // passes only when every one of them appeared. If only "balance" is absent, bit 15 stays set,
    // mask equals 0x007E_C000.inv() or 0x8000, and the reflective branch runs so balance gets its
    // declared default. In this branch the !! and as String below always succeed, since each of
    // those locals was assigned a non-null parsed value.
    if (mask == 0x007E_C000.inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserPrefs.UserPrefsDto(
          id = userId ?: throw Util.missingProperty("id", "id", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qr_code", reader),
          approvalStatus = approvalStatus ?: throw Util.missingProperty("approvalStatus",
              "appr_type", reader),
          needSms = needSms ?: throw Util.missingProperty("needSms", "need_sms", reader),
          mobilePhone = mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
          fullName = fullName ?: throw Util.missingProperty("fullName", "fio", reader),
          subjectInfo = subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
          isInChange = isInChange ?: throw Util.missingProperty("isInChange", "in_change", reader),
          isModerator = isModerator ?: throw Util.missingProperty("isModerator", "is_moderator",
              reader),
          hasNotify = hasNotify ?: throw Util.missingProperty("hasNotify", "has_not", reader),
          cryptoAlgorithm = cryptoAlgorithm ?: throw Util.missingProperty("cryptoAlgorithm", "alg",
              reader),
          keyRequestsBody = keyRequestsBody ?: throw Util.missingProperty("keyRequestsBody", "todo",
              reader),
          terms = terms ?: throw Util.missingProperty("terms", "perms", reader),
          canPay = canPay!!,
          balance = balance!!,
          isCurrentlyActive = isCurrentlyActive ?: throw Util.missingProperty("isCurrentlyActive",
              "is_currently_active", reader),
          needConfirm = needConfirm!!,
          needEsia = needEsia!!,
          authrenew = authRenew!!,
          isGalreTix = isGalreTix!!,
          licence = licence as String,
          requestKeyPairs = requestKeyPairs
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserPrefs.UserPrefsDto> = this.constructorRef ?:
          UserPrefs.UserPrefsDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          UserStatusDto::class.java, String::class.java, ApprovalStatusDto::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          KeyRequestSubjectInfoDto::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          KeyRequestsListDto::class.java, List::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caches the constructor found by getDeclaredConstructor, whose parameters are the 23
          // property types in declaration order, then the Int mask and the marker class; if that
          // list stops matching the DTO's constructor, getDeclaredConstructor throws
          // NoSuchMethodException.
          this.constructorRef = it
        }
      // Arguments follow the lookup's order; mask tells the constructor which defaulted slots to
      // replace with their declared defaults, and the trailing null fills the marker parameter.
      // Kotlin evaluates arguments left to right, so when several required keys are missing, the
      // first in this order is the one reported.
      return localConstructor.newInstance(
          userId ?: throw Util.missingProperty("id", "id", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          qrCode ?: throw Util.missingProperty("qrCode", "qr_code", reader),
          approvalStatus ?: throw Util.missingProperty("approvalStatus", "appr_type", reader),
          needSms ?: throw Util.missingProperty("needSms", "need_sms", reader),
          mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
          fullName ?: throw Util.missingProperty("fullName", "fio", reader),
          subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
          isInChange ?: throw Util.missingProperty("isInChange", "in_change", reader),
          isModerator ?: throw Util.missingProperty("isModerator", "is_moderator", reader),
          hasNotify ?: throw Util.missingProperty("hasNotify", "has_not", reader),
          cryptoAlgorithm ?: throw Util.missingProperty("cryptoAlgorithm", "alg", reader),
          keyRequestsBody ?: throw Util.missingProperty("keyRequestsBody", "todo", reader),
          terms ?: throw Util.missingProperty("terms", "perms", reader),
          canPay,
          balance,
          isCurrentlyActive ?: throw Util.missingProperty("isCurrentlyActive",
              "is_currently_active", reader),
          needConfirm,
          needEsia,
          authRenew,
          isGalreTix,
          licence,
          requestKeyPairs,
          mask,
          null
      )
    }
  }

  /**
   * Emits all 23 keys in the order of the options table, defaulted ones included, so the output
   * does not depend on which keys the parsed input had.
   */
  public override fun toJson(writer: JsonWriter, value_: UserPrefs.UserPrefsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("status")
    userStatusAdapter.toJson(writer, value_.status)
    writer.name("qr_code")
    stringAdapter.toJson(writer, value_.qrCode)
    writer.name("appr_type")
    approvalStatusAdapter.toJson(writer, value_.approvalStatus)
    writer.name("need_sms")
    booleanAdapter.toJson(writer, value_.needSms)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.mobilePhone)
    writer.name("fio")
    stringAdapter.toJson(writer, value_.fullName)
    writer.name("csr")
    subjectInfoAdapter.toJson(writer, value_.subjectInfo)
    writer.name("in_change")
    booleanAdapter.toJson(writer, value_.isInChange)
    writer.name("is_moderator")
    booleanAdapter.toJson(writer, value_.isModerator)
    writer.name("has_not")
    booleanAdapter.toJson(writer, value_.hasNotify)
    writer.name("alg")
    stringAdapter.toJson(writer, value_.cryptoAlgorithm)
    writer.name("todo")
    keyRequestsBodyAdapter.toJson(writer, value_.keyRequestsBody)
    writer.name("perms")
    termsListAdapter.toJson(writer, value_.terms)
    writer.name("can_pay")
    booleanAdapter.toJson(writer, value_.canPay)
    writer.name("balance")
    // Writes the balance value, then the next property name
    JsonWriterHelper.writeValue(value_.balance, intAdapter, writer, "is_currently_active")
    // No writer.name call precedes this value here; the key "is_currently_active" is passed to the
    // helper call above instead.
    booleanAdapter.toJson(writer, value_.isCurrentlyActive)
    writer.name("needconfirm")
    booleanAdapter.toJson(writer, value_.needConfirm)
    writer.name("needesia")
    booleanAdapter.toJson(writer, value_.needEsia)
    writer.name("authrenew")
    booleanAdapter.toJson(writer, value_.authrenew)
    writer.name("is_pin_code_set")
    booleanAdapter.toJson(writer, value_.isGalreTix)
    writer.name("license")
    stringAdapter.toJson(writer, value_.licence)
    writer.name("done")
    // requestKeyPairs is the one property the constructor takes as nullable, so "done" is always
    // written even when the list is null.
    requestKeyPairsListAdapter.toJson(writer, value_.requestKeyPairs)
    writer.endObject()
  }

  /**
   * The capacity 44 is the exact length of the text built: 21 characters for
   * "GeneratedJsonAdapter(", 22 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UserPrefs.UserPrefsDto").append(')') }
}
