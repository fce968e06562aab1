package me.sign.core.storage

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonReader.Options
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestPairDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto
import me.sign.core.domain.remote.fetch.api_status.response.UserDataDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Needs a Moshi only to resolve the delegate adapters once at construction; every later fromJson
 * and toJson call reuses those fields.
 */
class UserPrefs_UserPrefsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserPrefs.UserPrefsDto>() {
  /**
   * Caches the reflective defaults constructor, filled on the first fromJson whose payload lacks a
   * defaulted key. Being volatile makes the stored reference visible to other threads; two threads
   * racing on the first lookup may each fetch the constructor and store an equivalent one.
   */
  @Volatile
  private var constructorRef: Constructor<UserPrefs.UserPrefsDto>? = null

  /**
   * The position of each name is what selectName returns, so index 0 "id" drives branch 0 of
   * fromJson and so on up to 26 "smev_results". The order must stay in step with the when
   * branches, and for defaulted properties the index also equals the bit cleared in mask0 and the
   * constructor parameter position.
   */
  private val options: Options = Options.of("id", "status", "qr_code",
      "appr_type", "need_sms", "phone", "fio", "csr", "in_change", "is_moderator", "has_not",
      "alg", "todo", "perms", "can_pay", "balance", "is_currently_active", "needconfirm",
      "needcsr", "needesia", "authrenew", "telberex", "is_pin_code_set", "license", "done",
      "userdata", "smev_results")

  /**
   * Shared by id and balance.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val userStatusAdapter: JsonAdapter<UserStatusDto> =
      moshi.adapter(UserStatusDto::class.java, emptySet(), "status")

  /**
   * Shared by qrCode, mobilePhone, fullName and cryptoAlgorithm, each of which rejects a JSON null
   * in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "qrCode")

  private val approvalStatusAdapter: JsonAdapter<ApprovalStatusDto> =
      moshi.adapter(ApprovalStatusDto::class.java, emptySet(), "approvalStatus")

  /**
   * One delegate serves all twelve Boolean properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "needSms")

  private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> =
      moshi.adapter(KeyRequestSubjectInfoDto::class.java, emptySet(), "subjectInfo")

  private val keyRequestsListDtoAdapter: JsonAdapter<KeyRequestsListDto> =
      moshi.adapter(KeyRequestsListDto::class.java, emptySet(), "keyRequestsBody")

  /**
   * Built with Types.newParameterizedType so Moshi resolves an adapter for the element type rather
   * than a raw List; the requestKeyPairs and smevResults adapters below are built the same way.
   */
  private val termsAdapter: JsonAdapter<List<UserTermDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserTermDto::class.java),
      emptySet(), "terms")

  /**
   * Used only for licence, which fromJson reads without a null check, so a JSON null leaves
   * licence null.
   */
  private val licenceAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "licence")

  private val keyRequestPairsAdapter: JsonAdapter<List<KeyRequestPairDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KeyRequestPairDto::class.java),
      emptySet(), "requestKeyPairs")

  private val userDataAdapter: JsonAdapter<UserDataDto> =
      moshi.adapter(UserDataDto::class.java, emptySet(), "userData")

  private val smevResultsAdapter: JsonAdapter<List<SmevResultDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SmevResultDto::class.java),
      emptySet(), "smevResults")

  /**
   * Returns a fixed label that names the target type and holds no per-instance state.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UserPrefs.UserPrefsDto").append(')') }

  /**
   * Reads exactly one JSON object, skipping keys it does not know. A key that is present with a
   * null value for a non-null property throws unexpectedNull at once. A required key that is
   * absent is only detected after endObject and throws missingProperty. Fifteen properties are
   * required: id through terms, plus isCurrentlyActive.
   */
  override fun fromJson(reader: JsonReader): UserPrefs.UserPrefsDto {
    // Locals start null so that a key never seen can be told apart from a value that was read;
    // after the loop, a null in a required local means its key was absent.
    var id: Int? = null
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
    // Placeholder start values for defaulted properties. On the reflective path they are passed
    // but ignored while their mask bit is still set, because the synthetic constructor then
    // applies the declared default instead.
    var canPay: Boolean? = false
    var balance: Int? = 0
    var isCurrentlyActive: Boolean? = null
    var needConfirm: Boolean? = false
    var needCsr: Boolean? = false
    var needEsia: Boolean? = false
    var authrenew: Boolean? = false
    var telberex: Boolean? = false
    var isGalreTix: Boolean? = false
    var licence: String? = null
    var requestKeyPairs: List<KeyRequestPairDto>? = null
    var userData: UserDataDto? = null
    var smevResults: List<SmevResultDto>? = null
    // Starts with all 32 bits set. Reading a defaulted property clears the bit at its constructor
    // position: canPay is bit 14, balance bit 15, and needConfirm through smevResults are bits 17
    // to 26. Any bit left set later tells the synthetic constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, or -1 when the name is not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its value must be skipped so the reader lands on the next key.
          reader.skipName()
          reader.skipValue()
          continue
        }

        0 -> {
          id = intAdapter.fromJson(reader)
          if (id == null) throw unexpectedNull("id", "id", reader)
          continue
        }

        1 -> {
          status = userStatusAdapter.fromJson(reader)
          if (status == null) throw unexpectedNull(
              "status", "status", reader)
          continue
        }

        2 -> {
          qrCode = stringAdapter.fromJson(reader)
          if (qrCode == null) throw unexpectedNull("qrCode", "qr_code", reader)
          continue
        }

        3 -> {
          approvalStatus = approvalStatusAdapter.fromJson(reader)
          if (approvalStatus == null) throw unexpectedNull(
              "approvalStatus", "appr_type", reader)
          continue
        }

        4 -> {
          needSms = booleanAdapter.fromJson(reader)
          if (needSms == null) throw unexpectedNull("needSms", "need_sms", reader)
          continue
        }

        5 -> {
          mobilePhone = stringAdapter.fromJson(reader)
          if (mobilePhone == null) throw unexpectedNull("mobilePhone", "phone", reader)
          continue
        }

        6 -> {
          fullName = stringAdapter.fromJson(reader)
          if (fullName == null) throw unexpectedNull("fullName", "fio", reader)
          continue
        }

        7 -> {
          subjectInfo = subjectInfoAdapter.fromJson(reader)
          if (subjectInfo == null) throw unexpectedNull("subjectInfo", "csr", reader)
          continue
        }

        8 -> {
          isInChange = booleanAdapter.fromJson(reader)
          if (isInChange == null) throw unexpectedNull("isInChange", "in_change", reader)
          continue
        }

        9 -> {
          isModerator = booleanAdapter.fromJson(reader)
          if (isModerator == null) throw unexpectedNull("isModerator", "is_moderator", reader)
          continue
        }

        10 -> {
          hasNotify = booleanAdapter.fromJson(reader)
          if (hasNotify == null) throw unexpectedNull("hasNotify", "has_not", reader)
          continue
        }

        11 -> {
          cryptoAlgorithm = stringAdapter.fromJson(reader)
          if (cryptoAlgorithm == null) throw unexpectedNull(
              "cryptoAlgorithm", "alg", reader)
          continue
        }

        12 -> {
          keyRequestsBody = keyRequestsListDtoAdapter.fromJson(reader)
          if (keyRequestsBody == null) throw unexpectedNull(
              "keyRequestsBody", "todo", reader)
          continue
        }

        13 -> {
          terms = termsAdapter.fromJson(reader)
          if (terms == null) throw unexpectedNull("terms", "perms", reader)
          continue
        }

        // After a non-null read, 0xffffbfff clears bit 14 to record that canPay came from the JSON
        // rather than from its default.
        14 -> {
          canPay = booleanAdapter.fromJson(reader)
          if (canPay == null) throw unexpectedNull("canPay", "can_pay", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }

        15 -> {
          balance = intAdapter.fromJson(reader)
          if (balance == null) throw unexpectedNull("balance", "balance", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }

        16 -> {
          isCurrentlyActive = booleanAdapter.fromJson(reader)
          if (isCurrentlyActive == null) throw unexpectedNull(
              "isCurrentlyActive", "is_currently_active", reader)
          continue
        }

        17 -> {
          needConfirm = booleanAdapter.fromJson(reader)
          if (needConfirm == null) throw unexpectedNull(
              "needConfirm", "needconfirm", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }

        18 -> {
          needCsr = booleanAdapter.fromJson(reader)
          if (needCsr == null) throw unexpectedNull("needCsr", "needcsr", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }

        19 -> {
          needEsia = booleanAdapter.fromJson(reader)
          if (needEsia == null) throw unexpectedNull("needEsia", "needesia", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }

        20 -> {
          authrenew = booleanAdapter.fromJson(reader)
          if (authrenew == null) throw unexpectedNull("authrenew", "authrenew", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }

        21 -> {
          telberex = booleanAdapter.fromJson(reader)
          if (telberex == null) throw unexpectedNull(
              "telberex", "telberex", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }

        22 -> {
          isGalreTix = booleanAdapter.fromJson(reader)
          if (isGalreTix == null) throw unexpectedNull(
              "isGalreTix", "is_pin_code_set", reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }

        // These four nullable defaulted properties have no null check, so an explicit JSON null
        // still clears their bit (23 here) and passes null to the constructor instead of the
        // declared default.
        23 -> {
          licence = licenceAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }

        24 -> {
          requestKeyPairs = keyRequestPairsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }

        25 -> {
          userData = userDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }

        26 -> {
          smevResults = smevResultsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }

        else -> continue
      }
    }
    // Consumes the closing brace. The required-property checks wait until this point because keys
    // can arrive in any order.
    reader.endObject()
    // 0xf8013fff is -1 with exactly bits 14, 15 and 17 through 26 cleared, so equality means every
    // defaulted key was present and no default is needed. For example, a payload whose only
    // defaulted key is "can_pay" leaves mask0 at 0xffffbfff; that fails this test and takes the
    // reflective branch.
    if (mask0 == 0xf8013fff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (id == null) throw missingProperty("id", "id", reader)
      // The same required checks run on both branches. They also smart-cast the locals to non-null
      // types for the constructor call.
      if (status == null) throw missingProperty("status", "status", reader)
      if (qrCode == null) throw missingProperty("qrCode", "qr_code", reader)
      if (approvalStatus == null) throw missingProperty("approvalStatus", "appr_type", reader)
      if (needSms == null) throw missingProperty("needSms", "need_sms", reader)
      if (mobilePhone == null) throw missingProperty("mobilePhone", "phone", reader)
      if (fullName == null) throw missingProperty("fullName", "fio", reader)
      if (subjectInfo == null) throw missingProperty("subjectInfo", "csr", reader)
      if (isInChange == null) throw missingProperty("isInChange", "in_change", reader)
      if (isModerator == null) throw missingProperty("isModerator", "is_moderator", reader)
      if (hasNotify == null) throw missingProperty("hasNotify", "has_not", reader)
      if (cryptoAlgorithm == null) throw missingProperty("cryptoAlgorithm", "alg", reader)
      if (keyRequestsBody == null) throw missingProperty("keyRequestsBody", "todo", reader)
      if (terms == null) throw missingProperty("terms", "perms", reader)
      if (isCurrentlyActive == null) throw missingProperty("isCurrentlyActive",
          "is_currently_active", reader)
      // The casts on the defaulted locals cannot fail here, because each local either started
      // non-null or was replaced only after a non-null check.
      return UserPrefs.UserPrefsDto(
        id = id,
        status = status,
        qrCode = qrCode,
        approvalStatus = approvalStatus,
        needSms = needSms,
        mobilePhone = mobilePhone,
        fullName = fullName,
        subjectInfo = subjectInfo,
        isInChange = isInChange,
        isModerator = isModerator,
        hasNotify = hasNotify,
        cryptoAlgorithm = cryptoAlgorithm,
        keyRequestsBody = keyRequestsBody,
        terms = terms,
        canPay = canPay as Boolean,
        balance = balance as Int,
        isCurrentlyActive = isCurrentlyActive,
        needConfirm = needConfirm as Boolean,
        needCsr = needCsr as Boolean,
        needEsia = needEsia as Boolean,
        authrenew = authrenew as Boolean,
        telberex = telberex as Boolean,
        isGalreTix = isGalreTix as Boolean,
        licence = licence,
        requestKeyPairs = requestKeyPairs,
        userData = userData,
        smevResults = smevResults
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserPrefs.UserPrefsDto> =
          this.constructorRef ?:
          UserPrefs.UserPrefsDto::class.java.getDeclaredConstructor(Int::class.java,
          UserStatusDto::class.java, String::class.java, ApprovalStatusDto::class.java,
          Boolean::class.java, String::class.java, String::class.java,
          KeyRequestSubjectInfoDto::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, String::class.java, KeyRequestsListDto::class.java, List::class.java,
              Boolean::class.java, Int::class.java, Boolean::class.java, Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
              Boolean::class.java, String::class.java, List::class.java, UserDataDto::class.java,
          List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // These checks run after the constructor lookup but before newInstance, so a missing
      // required key throws missingProperty whatever the mask holds.
      if (id == null) throw missingProperty("id", "id", reader)
      if (status == null) throw missingProperty("status", "status", reader)
      if (qrCode == null) throw missingProperty("qrCode", "qr_code", reader)
      if (approvalStatus == null) throw missingProperty("approvalStatus", "appr_type", reader)
      if (needSms == null) throw missingProperty("needSms", "need_sms", reader)
      if (mobilePhone == null) throw missingProperty("mobilePhone", "phone", reader)
      if (fullName == null) throw missingProperty("fullName", "fio", reader)
      if (subjectInfo == null) throw missingProperty("subjectInfo", "csr", reader)
      if (isInChange == null) throw missingProperty("isInChange", "in_change", reader)
      if (isModerator == null) throw missingProperty("isModerator", "is_moderator", reader)
      if (hasNotify == null) throw missingProperty("hasNotify", "has_not", reader)
      if (cryptoAlgorithm == null) throw missingProperty("cryptoAlgorithm", "alg", reader)
      if (keyRequestsBody == null) throw missingProperty("keyRequestsBody", "todo", reader)
      if (terms == null) throw missingProperty("terms", "perms", reader)
      if (isCurrentlyActive == null) throw missingProperty("isCurrentlyActive",
          "is_currently_active", reader)
      // Arguments follow the parameter types looked up above: the 27 properties, then mask0 so the
      // constructor knows which defaults to apply, then null for the DefaultConstructorMarker
      // slot. In the "can_pay"-only example, canPay is taken from the JSON while balance,
      // needConfirm and the rest receive their declared defaults.
      val localResult = localConstructor.newInstance(
        id,
        status,
        qrCode,
        approvalStatus,
        needSms,
        mobilePhone,
        fullName,
        subjectInfo,
        isInChange,
        isModerator,
        hasNotify,
        cryptoAlgorithm,
        keyRequestsBody,
        terms,
        canPay,
        balance,
        isCurrentlyActive,
        needConfirm,
        needCsr,
        needEsia,
        authrenew,
        telberex,
        isGalreTix,
        licence,
        requestKeyPairs,
        userData,
        smevResults,
        mask0,
        null
      )
      return localResult
    }
  }

  /**
   * Writes every property on each call, in the same order as options and under the same key names
   * fromJson matches. A null top-level value is rejected, as the message says, unless the adapter
   * is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: UserPrefs.UserPrefsDto?) {
      value_ ?: throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      // Each name call must come before the value written for it, because JsonWriter pairs a
      // pending name with the next value.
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
      keyRequestsListDtoAdapter.toJson(writer, value_.keyRequestsBody)


      writer.name("perms")
      termsAdapter.toJson(writer, value_.terms)


      // Defaulted properties are written like any other, so the output always carries all twelve
      // of their keys.
      writer.name("can_pay")
      booleanAdapter.toJson(writer, value_.canPay)


      writer.name("balance")
      intAdapter.toJson(writer, value_.balance)


      writer.name("is_currently_active")
      booleanAdapter.toJson(writer, value_.isCurrentlyActive)


      writer.name("needconfirm")
      booleanAdapter.toJson(writer, value_.needConfirm)


      writer.name("needcsr")
      booleanAdapter.toJson(writer, value_.needCsr)


      writer.name("needesia")
      booleanAdapter.toJson(writer, value_.needEsia)


      writer.name("authrenew")
      booleanAdapter.toJson(writer, value_.authrenew)


      writer.name("telberex")
      booleanAdapter.toJson(writer, value_.telberex)


      // isGalreTix is written under "is_pin_code_set", the same key that fromJson reads into it.
      writer.name("is_pin_code_set")
      booleanAdapter.toJson(writer, value_.isGalreTix)


      writer.name("license")
      licenceAdapter.toJson(writer, value_.licence)


      // requestKeyPairs goes out under "done", matching option index 24.
      writer.name("done")
      keyRequestPairsAdapter.toJson(writer, value_.requestKeyPairs)


      writer.name("userdata")
      userDataAdapter.toJson(writer, value_.userData)


      writer.name("smev_results")
      smevResultsAdapter.toJson(writer, value_.smevResults)


      // Closes the object that beginObject opened above; every property has been written by this
      // point.
      writer.endObject()
  }
}
