package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * The per-type adapters are resolved from the given Moshi once, when the instance is built, and
 * several of them are shared by all fields of the same type.
 */
internal class UserStatusAndKeyRequestsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserStatusAndKeyRequestsResponse>() {

    /**
     * The position of each key here is the index selectName returns, and the when branches in
     * fromJson rely on that exact order, so inserting or moving a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "id", "status", "apprtype", "needsms",
            "phone", "fio", "csr", "inchange",
            "is_moderator", "hasnot", "alg", "todo",
            "perms", "canpay", "balance", "needconfirm",
            "needcsr", "needesia", "authrenew", "telberex",
            "license", "done", "userdata", "smev_results",
        )

    /**
     * Also used for the "balance" key.
     */
    private val idAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id",
    )

    private val statusAdapter: JsonAdapter<UserStatusDto> = moshi.adapter(
        UserStatusDto::class.java,
        emptySet(),
        "status",
    )

    private val approvalStatusAdapter: JsonAdapter<ApprovalStatusDto> = moshi.adapter(
        ApprovalStatusDto::class.java,
        emptySet(),
        "approvalStatus",
    )

    /**
     * Shared by every Boolean field: needsms, inchange, is_moderator, hasnot, canpay, needconfirm,
     * needcsr, needesia, authrenew and telberex.
     */
    private val needSmsAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "needSms",
    )

    /**
     * Shared by the String fields phone, fio and alg; fromJson rejects a JSON null for any of
     * them.
     */
    private val mobilePhoneAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mobilePhone",
    )

    private val subjectInfoAdapter: JsonAdapter<KeyRequestSubjectInfoDto> = moshi.adapter(
        KeyRequestSubjectInfoDto::class.java,
        emptySet(),
        "subjectInfo",
    )

    private val keyRequestsBodyAdapter: JsonAdapter<KeyRequestsListDto> = moshi.adapter(
        KeyRequestsListDto::class.java,
        emptySet(),
        "keyRequestsBody",
    )

    private val rolesAdapter: JsonAdapter<List<UserTermDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, UserTermDto::class.java),
        emptySet(),
        "roles",
    )

    /**
     * Used for the "license" key; fromJson stores whatever it returns, including null, without a
     * null check.
     */
    private val licenceAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "licence",
    )

    /**
     * Decodes the value under the wire key "done"; like license, a null result is stored as is.
     */
    private val requestKeyPairsAdapter: JsonAdapter<List<KeyRequestPairDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, KeyRequestPairDto::class.java),
        emptySet(),
        "requestKeyPairs",
    )

    private val userDataAdapter: JsonAdapter<UserDataDto> = moshi.adapter(
        UserDataDto::class.java,
        emptySet(),
        "userData",
    )

    private val smevResultsAdapter: JsonAdapter<List<SmevResultDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SmevResultDto::class.java),
        emptySet(),
        "smevResults",
    )

    /**
     * Filled the first time an object lacks any defaulted key and reused after that; two threads
     * racing here at most repeat the reflective lookup and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserStatusAndKeyRequestsResponse>? = null

    /**
     * Throws through Util.unexpectedNull when a required or Boolean field holds JSON null, and
     * through Util.missingProperty when a required key never appears, so no partly filled object
     * is returned.
     */
    override fun fromJson(reader: JsonReader): UserStatusAndKeyRequestsResponse {
        // Required properties start as null so that a key that never appeared can be detected
        // after the loop.
        var id: Int? = null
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
        // Defaulted Booleans start as false so the non-null assertions below cannot fail; if the
        // key is absent, its mask bit stays set and the constructor ignores this placeholder.
        var canPay: Boolean? = false
        var balance: Int? = null
        var needConfirm: Boolean? = false
        var needCsr: Boolean? = false
        var needEsia: Boolean? = false
        var authrenew: Boolean? = false
        var telberex: Boolean? = false
        var licence: String? = null
        var requestKeyPairs: List<KeyRequestPairDto>? = null
        var userData: UserDataDto? = null
        var smevResults: List<SmevResultDto>? = null
        // A cleared bit marks a property with a default value that was present in the JSON
        var mask = -0x1

        reader.beginObject()

        // Bit n of the mask belongs to constructor parameter n. After a document with all ten
        // defaulted keys, bits 13 and 15 to 23 are cleared and the mask equals -0xffa001. A
        // document missing only "license" keeps bit 20 set and ends at -0xefa001, which sends it
        // to the constructor path.
        while (reader.hasNext()) {
            val next = reader.selectName(options)
            // Required properties leave the mask unchanged
            val bit = when (next) {
                -1 -> {
                    // For an unknown key, both the name and its whole value, nested objects or
                    // arrays included, are consumed so the reader stays aligned; continue skips
                    // the mask update.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    // A JSON null throws at once rather than waiting for the missing-property
                    // check after the loop.
                    id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    -1
                }

                1 -> {
                    status = statusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    -1
                }

                2 -> {
                    approvalStatus = approvalStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("approvalStatus", "apprtype", reader)
                    -1
                }

                3 -> {
                    needSms = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needSms", "needsms", reader)
                    -1
                }

                4 -> {
                    mobilePhone = mobilePhoneAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobilePhone", "phone", reader)
                    -1
                }

                5 -> {
                    // fio goes through the shared String adapter, so it follows the same null rule
                    // as phone.
                    fullName = mobilePhoneAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fullName", "fio", reader)
                    -1
                }

                6 -> {
                    subjectInfo = subjectInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subjectInfo", "csr", reader)
                    -1
                }

                7 -> {
                    isInChange = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isInChange", "inchange", reader)
                    -1
                }

                8 -> {
                    isModerator = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isModerator", "is_moderator", reader)
                    -1
                }

                9 -> {
                    hasNotify = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasNotify", "hasnot", reader)
                    -1
                }

                10 -> {
                    cryptoAlgorithm = mobilePhoneAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cryptoAlgorithm", "alg", reader)
                    -1
                }

                11 -> {
                    keyRequestsBody = keyRequestsBodyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("keyRequestsBody", "todo", reader)
                    -1
                }

                12 -> {
                    roles = rolesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("roles", "perms", reader)
                    -1
                }

                13 -> {
                    canPay = needSmsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "canPay", "canpay", reader
                    )
                    // -8193 equals ~0x2000, so the AND at the bottom of the loop clears the same
                    // bit 13 that this line clears.
                    mask = mask and 0x2000.inv()
                    -8193
                }

                14 -> {
                    // balance is required and owns no mask bit, even though it sits between two
                    // defaulted properties.
                    balance = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("balance", "balance", reader)
                    -1
                }

                15 -> {
                    // -32769 is ~0x8000; bit 15 matches needConfirm's place as the sixteenth
                    // constructor parameter, since balance at position 14 has none.
                    needConfirm = needSmsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "needConfirm", "needconfirm", reader
                    )
                    -32769
                }

                16 -> {
                    needCsr = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needCsr", "needcsr", reader)
                    mask = mask and 0x10000.inv()
                    -65537
                }

                17 -> {
                    needEsia = needSmsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needEsia", "needesia", reader)
                    mask = mask and 0x20000.inv()
                    -131073
                }

                18 -> {
                    authrenew = needSmsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "authrenew", "authrenew", reader
                    )
                    -262145
                }

                19 -> {
                    telberex = needSmsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "telberex", "telberex", reader
                    )
                    -524289
                }

                20 -> {
                    // A JSON null is kept as null and the key still counts as present, so bit 20
                    // (-1048577 is ~0x100000) is cleared and the declared default is not used.
                    licence = licenceAdapter.fromJson(reader)
                    -1048577
                }

                21 -> {
                    // The done, userdata and smev_results keys follow the same rule as license,
                    // with bits 21, 22 and 23.
                    requestKeyPairs = requestKeyPairsAdapter.fromJson(reader)
                    -2097153
                }

                22 -> {
                    userData = userDataAdapter.fromJson(reader)
                    -4194305
                }

                23 -> {
                    smevResults = smevResultsAdapter.fromJson(reader)
                    -8388609
                }

                else -> -1
            }

            // Reached only for matched keys, because the unknown-key branch continues before this
            // line.
            mask = mask and bit
        }

        reader.endObject()

        // Every property with a default value was present
        if (mask == -0xffa001) {

            // This path uses no reflection. Each !! holds because every defaulted Boolean either
            // kept its false placeholder or got a non-null value, while each required property
            // still throws missingProperty if its key never appeared.
            return UserStatusAndKeyRequestsResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                approvalStatus = approvalStatus ?: throw Util.missingProperty(
                    "approvalStatus", "apprtype", reader
                ),
                needSms = needSms ?: throw Util.missingProperty("needSms", "needsms", reader),
                mobilePhone = mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
                fullName = fullName ?: throw Util.missingProperty("fullName", "fio", reader),
                subjectInfo = subjectInfo ?: throw Util.missingProperty(
                    "subjectInfo", "csr", reader
                ),
                isInChange = isInChange ?: throw Util.missingProperty(
                    "isInChange", "inchange", reader
                ),
                isModerator = isModerator ?: throw Util.missingProperty(
                    "isModerator", "is_moderator", reader
                ),
                hasNotify = hasNotify ?: throw Util.missingProperty("hasNotify", "hasnot", reader),
                cryptoAlgorithm = cryptoAlgorithm ?: throw Util.missingProperty("cryptoAlgorithm", "alg", reader),
                keyRequestsBody = keyRequestsBody ?: throw Util.missingProperty("keyRequestsBody", "todo", reader),
                roles = roles ?: throw Util.missingProperty("roles", "perms", reader),
                canPay = canPay!!,
                balance = balance ?: throw Util.missingProperty("balance", "balance", reader),
                needConfirm = needConfirm!!,
                needCsr = needCsr!!,
                needEsia = needEsia!!,
                authrenew = authrenew!!,
                telberex = telberex!!,
                licence = licence,
                requestKeyPairs = requestKeyPairs,
                userData = userData,
                smevResults = smevResults,
            )

        } else {

            // The synthetic constructor fills in defaults for the properties whose mask bit is still set
            val constructor =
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
                    List::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    UserDataDto::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

            // Required keys are checked before the reflective call so that a missing one is
            // reported by its JSON name through missingProperty, the same as on the fast path.
            if (id == null) throw Util.missingProperty("id", "id", reader)
            if (status == null) {
                throw Util.missingProperty(
                    "status", "status", reader
                )
            }
            if (approvalStatus == null) {
                throw Util.missingProperty(
                    "approvalStatus", "apprtype", reader
                )
            }
            if (needSms == null) throw Util.missingProperty("needSms", "needsms", reader)
            if (mobilePhone == null) throw Util.missingProperty("mobilePhone", "phone", reader)
            if (fullName == null) throw Util.missingProperty("fullName", "fio", reader)
            if (subjectInfo == null) throw Util.missingProperty("subjectInfo", "csr", reader)
            if (isInChange == null) {
                throw Util.missingProperty(
                    "isInChange", "inchange", reader
                )
            }
            if (isModerator == null) {
                throw Util.missingProperty(
                    "isModerator", "is_moderator", reader
                )
            }
            if (hasNotify == null) throw Util.missingProperty("hasNotify", "hasnot", reader)
            if (cryptoAlgorithm == null) throw Util.missingProperty("cryptoAlgorithm", "alg", reader)
            if (keyRequestsBody == null) throw Util.missingProperty("keyRequestsBody", "todo", reader)
            if (roles == null) throw Util.missingProperty("roles", "perms", reader)
            if (balance == null) throw Util.missingProperty("balance", "balance", reader)

            // The argument order must match the parameter types looked up above: the 24 values,
            // then the mask as the trailing Int, then null for the marker parameter. With only
            // license absent, bit 20 is still set, so the null passed for licence is ignored and
            // the default is used.
            return constructor.newInstance(
                id,
                status,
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
                roles,
                canPay,
                balance,
                needConfirm,
                needCsr,
                needEsia,
                authrenew,
                telberex,
                licence,
                requestKeyPairs,
                userData,
                smevResults,
                mask,
                null,
            )

        }
    }

    /**
     * Nullable properties are handed to their adapters as they are; whether a null is written or
     * dropped depends on those adapters and on the writer's settings.
     */
    override fun toJson(writer: JsonWriter, value: UserStatusAndKeyRequestsResponse?) {
        // Only the root value is checked here; callers that need null output must wrap this
        // adapter with nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        this.idAdapter.toJson(writer, value.id)

        writer.name("status")
        this.statusAdapter.toJson(writer, value.status)

        writer.name("apprtype")
        this.approvalStatusAdapter.toJson(writer, value.approvalStatus)

        writer.name("needsms")
        this.needSmsAdapter.toJson(writer, value.needSms)

        writer.name("phone")
        this.mobilePhoneAdapter.toJson(writer, value.mobilePhone)

        writer.name("fio")
        this.mobilePhoneAdapter.toJson(writer, value.fullName)

        writer.name("csr")
        this.subjectInfoAdapter.toJson(writer, value.subjectInfo)

        writer.name("inchange")
        this.needSmsAdapter.toJson(writer, value.isInChange)

        writer.name("is_moderator")
        this.needSmsAdapter.toJson(writer, value.isModerator)

        writer.name("hasnot")
        this.needSmsAdapter.toJson(writer, value.hasNotify)

        writer.name("alg")
        this.mobilePhoneAdapter.toJson(writer, value.cryptoAlgorithm)

        writer.name("todo")
        this.keyRequestsBodyAdapter.toJson(writer, value.keyRequestsBody)

        writer.name("perms")
        this.rolesAdapter.toJson(writer, value.roles)

        writer.name("canpay")
        this.needSmsAdapter.toJson(writer, value.canPay)

        writer.name("balance")
        this.idAdapter.toJson(writer, value.balance)

        writer.name("needconfirm")
        this.needSmsAdapter.toJson(writer, value.needConfirm)

        writer.name("needcsr")
        this.needSmsAdapter.toJson(writer, value.needCsr)

        writer.name("needesia")
        this.needSmsAdapter.toJson(writer, value.needEsia)

        writer.name("authrenew")
        this.needSmsAdapter.toJson(writer, value.authrenew)

        writer.name("telberex")
        this.needSmsAdapter.toJson(writer, value.telberex)

        // The wire key is "license" while the property is licence, matching the options table.
        writer.name("license")
        this.licenceAdapter.toJson(writer, value.licence)

        writer.name("done")
        this.requestKeyPairsAdapter.toJson(writer, value.requestKeyPairs)

        writer.name("userdata")
        this.userDataAdapter.toJson(writer, value.userData)

        writer.name("smev_results")
        this.smevResultsAdapter.toJson(writer, value.smevResults)

        writer.endObject()

    }

    /**
     * Returns a fixed label; the builder capacity of 54 equals the label's length.
     */
    override fun toString(): String {
        val sb = StringBuilder(54)
        sb.append("GeneratedJsonAdapter(UserStatusAndKeyRequestsResponse)")
        val str = sb.toString()
        return str
    }
}
