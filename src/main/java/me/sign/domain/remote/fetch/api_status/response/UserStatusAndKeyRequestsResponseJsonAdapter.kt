package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserStatusAndKeyRequestsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserStatusAndKeyRequestsResponse>() {

    @Volatile
    private var constructorRef: Constructor<UserStatusAndKeyRequestsResponse>? = null

    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson match on. Reordering, inserting or removing a name without renumbering
     * those branches would store values in the wrong properties.
     */
    private val options = JsonReader.Options.of("id", "status", "apprtype", "needsms",
        "phone", "fio", "csr",
        "inchange", "is_moderator", "hasnot",
        "alg", "todo", "perms",
        "canpay", "balance", "needconfirm", "needesia", "authrenew",
        "license", "done")

    /**
     * One adapter per value type is shared across properties: intAdapter serves id and balance,
     * booleanAdapter all flags, stringAdapter phone, name, algorithm and licence.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val userStatusDtoAdapter: JsonAdapter<UserStatusDto> =
        moshi.adapter(UserStatusDto::class.java, emptySet(), "status")
    private val approvalStatusDtoAdapter: JsonAdapter<ApprovalStatusDto> =
        moshi.adapter(ApprovalStatusDto::class.java, emptySet(), "approvalStatus")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "needSms")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mobilePhone")

    private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> =
        moshi.adapter(KeyRequestSubjectInfoDto::class.java, emptySet(), "subjectInfo")

    private val keyRequestsListAdapter: JsonAdapter<KeyRequestsListDto> =
        moshi.adapter(KeyRequestsListDto::class.java, emptySet(), "keyRequestsBody")
    /**
     * The list type is built as MutableList<UserTermDto>, which erases to the same java.util.List
     * class the constructor lookup in fromJson uses.
     */
    private val roleListAdapter: JsonAdapter<List<UserTermDto>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, UserTermDto::class.java), emptySet(),
        "roles"
    )

    private val keyRequestPairListAdapter: JsonAdapter<List<KeyRequestPairDto>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, KeyRequestPairDto::class.java), emptySet(),
        "requestKeyPairs"
    )

    override fun toString(): String = "GeneratedJsonAdapter(UserStatusAndKeyRequestsResponse)"

    override fun fromJson(reader: JsonReader): UserStatusAndKeyRequestsResponse? {
        var userId: Int? = null
        var status: UserStatusDto? = null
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
        var roles: List<UserTermDto>? = null

        // Each defaulted property starts with a value that is only ever used once its key has been
        // read. When a key is absent, its mask bit stays set and the synthetic constructor
        // substitutes the declared default instead, so canPay becomes true even though it starts
        // false here.
        var canPay: Boolean? = false
        var balance: Int? = null
        var needConfirm: Boolean? = false
        var needEsia: Boolean? = false
        var authRenew: Boolean? = false

        var licence: String? = null
        var requestKeyPairs: List<KeyRequestPairDto>? = null

        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. Its mask bit is
            // already cleared, so nothing else changes.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra server fields
                    // never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any non-nullable property fails immediately with
                // unexpectedNull, naming both the property and its wire key. An absent key, by
                // contrast, fails only later, at construction.
                0 -> userId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> status = userStatusDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                2 -> approvalStatus = approvalStatusDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "approvalStatus", "apprtype",
                        reader
                    )
                3 -> needSms = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("needSms", "needsms", reader)

                4 -> mobilePhone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mobilePhone", "phone", reader)
                5 -> fullName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fullName", "fio", reader)
                6 -> subjectInfo = subjectInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "subjectInfo", "csr",
                        reader
                    )
                7 -> isInChange = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isInChange", "inchange", reader)
                8 -> isModerator = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isModerator", "is_moderator", reader)
                9 -> hasNotify = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasNotify", "hasnot", reader)

                10 -> cryptoAlgorithm = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cryptoAlgorithm", "alg", reader)
                11 -> keyRequestsBody = keyRequestsListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyRequestsBody", "todo", reader)
                12 -> roles = roleListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("roles", "perms", reader)

                13 -> {
                    canPay = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canPay", "canpay", reader)
                    // Bit n corresponds to constructor parameter n, counted from zero. canPay is
                    // parameter 13, so this clears bit 13 (0x2000). The mask goes from 0xFFFFFFFF
                    // to 0xFFFFDFFF.
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                // balance is parameter 14 but has no default. Its bit 14 is never touched, and a
                // missing balance is reported by missingProperty instead.
                14 -> balance = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("balance", "balance", reader)
                15 -> {
                    needConfirm = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needConfirm", "needconfirm", reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    needEsia = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needEsia", "needesia", reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    authRenew = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("authrenew", "authrenew", reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }

                18 -> {
                    licence = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("licence", "license", reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    // requestKeyPairs is the only nullable property, so a null here is accepted as
                    // is and still clears bit 19.
                    requestKeyPairs = keyRequestPairListAdapter.fromJson(reader)
                    mask = mask and 0xFFF7FFFF.toInt()
                }
            }
        }
        reader.endObject()

        // All parameters with defaults were present, so the primary constructor can be used
        return if (mask == 0xFFF05FFF.toInt()) {
            // Reaching here means bits 13 and 15 to 19 were all cleared, so every defaulted local
            // was assigned from JSON. That is why the non-null casts cannot fail. The required
            // properties are checked in argument order, so the first missing one is the one
            // reported.
            UserStatusAndKeyRequestsResponse(
                userId ?: throw Util.missingProperty("id", "id", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                approvalStatus ?: throw Util.missingProperty(
                    "approvalStatus", "apprtype",
                    reader
                ),
                needSms ?: throw Util.missingProperty("needSms", "needsms", reader),
                mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
                fullName ?: throw Util.missingProperty("fullName", "fio", reader),
                subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
                isInChange ?: throw Util.missingProperty("isInChange", "inchange", reader),
                isModerator ?: throw Util.missingProperty("isModerator", "is_moderator", reader),
                hasNotify ?: throw Util.missingProperty("hasNotify", "hasnot", reader),
                cryptoAlgorithm ?: throw Util.missingProperty("cryptoAlgorithm", "alg", reader),
                keyRequestsBody ?: throw Util.missingProperty("keyRequestsBody", "todo", reader),
                roles ?: throw Util.missingProperty("roles", "perms", reader),
                canPay as Boolean,
                balance ?: throw Util.missingProperty("balance", "balance", reader),
                needConfirm as Boolean,
                needEsia as Boolean,
                authRenew as Boolean,
                licence as String,
                requestKeyPairs
            )
        } else {
            // Reflectively invoke the synthetic constructor that fills in the defaults
            val localConstructor: Constructor<UserStatusAndKeyRequestsResponse> =
                this.constructorRef ?: UserStatusAndKeyRequestsResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    UserStatusDto::class.java,
                    ApprovalStatusDto::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    KeyRequestSubjectInfoDto::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    KeyRequestsListDto::class.java,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The synthetic constructor takes the twenty properties, then the mask, then a null
            // marker argument. For each parameter whose mask bit is still set, it ignores the
            // passed value and uses the declared default. Example: if the JSON carries only
            // "canpay" and "license" among the defaulted keys, the mask is 0xFFFBDFFF. needConfirm
            // then becomes true, needEsia and authrenew false, and requestKeyPairs null, while
            // canPay and licence keep their parsed values.
            localConstructor.newInstance(
                userId ?: throw Util.missingProperty("id", "id", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                approvalStatus ?: throw Util.missingProperty(
                    "approvalStatus", "apprtype",
                    reader
                ),
                needSms ?: throw Util.missingProperty("needSms", "needsms", reader),
                mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
                fullName ?: throw Util.missingProperty("fullName", "fio", reader),
                subjectInfo ?: throw Util.missingProperty("subjectInfo", "csr", reader),
                isInChange ?: throw Util.missingProperty("isInChange", "inchange", reader),
                isModerator ?: throw Util.missingProperty("isModerator", "is_moderator", reader),
                hasNotify ?: throw Util.missingProperty("hasNotify", "hasnot", reader),
                cryptoAlgorithm ?: throw Util.missingProperty("cryptoAlgorithm", "alg", reader),
                keyRequestsBody ?: throw Util.missingProperty("keyRequestsBody", "todo", reader),
                roles ?: throw Util.missingProperty("roles", "perms", reader),
                canPay,
                balance ?: throw Util.missingProperty("balance", "balance", reader),
                needConfirm,
                needEsia,
                authRenew,
                licence,
                requestKeyPairs,
                mask, null
            )
        }
    }

    /**
     * Always writes every property, defaulted ones included, so the output keeps each value
     * explicitly instead of relying on defaults when read back.
     */
    override fun toJson(
        writer: JsonWriter, value_: UserStatusAndKeyRequestsResponse?
    ) {
        // A null root value is rejected. Writing null requires wrapping this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in ${".nullSafe()"} to write nullable values.")
        }
        writer.beginObject()
        // Each name written here must match the corresponding entry in options. Otherwise fromJson
        // would skip the key when reading the output back.
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("status")
        userStatusDtoAdapter.toJson(writer, value_.status)
        writer.name("apprtype")
        approvalStatusDtoAdapter.toJson(writer, value_.approvalStatus)
        writer.name("needsms")
        booleanAdapter.toJson(writer, value_.needSms)

        writer.name("phone")
        stringAdapter.toJson(writer, value_.mobilePhone)
        writer.name("fio")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("csr")
        subjectInfoAdapter.toJson(writer, value_.subjectInfo)
        writer.name("inchange")
        booleanAdapter.toJson(writer, value_.isInChange)
        writer.name("is_moderator")
        booleanAdapter.toJson(writer, value_.isModerator)
        writer.name("hasnot")
        booleanAdapter.toJson(writer, value_.hasNotify)

        writer.name("alg")
        stringAdapter.toJson(writer, value_.cryptoAlgorithm)
        writer.name("todo")
        keyRequestsListAdapter.toJson(writer, value_.keyRequestsBody)
        writer.name("perms")
        roleListAdapter.toJson(writer, value_.roles)

        writer.name("canpay")
        booleanAdapter.toJson(writer, value_.canPay)
        writer.name("balance")
        intAdapter.toJson(writer, value_.balance)
        writer.name("needconfirm")
        booleanAdapter.toJson(writer, value_.needConfirm)
        writer.name("needesia")
        booleanAdapter.toJson(writer, value_.needEsia)
        writer.name("authrenew")
        booleanAdapter.toJson(writer, value_.authrenew)

        writer.name("license")
        stringAdapter.toJson(writer, value_.licence)
        writer.name("done")
        keyRequestPairListAdapter.toJson(writer, value_.requestKeyPairs)
        writer.endObject()
    }
}
