package me.sign.core.storage

import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestPairDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.core.domain.remote.fetch.api_status.response.UserDataDto
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import user.details.UserDetails

/**
 * UserPrefs declares no members of its own and only encloses UserPrefsDto. The DTO is a nested
 * class, not an inner one, so code refers to it as UserPrefs.UserPrefsDto and builds it without
 * any UserPrefs instance.
 */
class UserPrefs {
/**
 * generateAdapter = true makes Moshi generate the JSON adapter for this class. When a key is
 * missing and its parameter has a default, decoding uses that default; for example, an absent
 * balance becomes 0. When a key is missing or null for a non-null parameter without a default,
 * such as id, status or qrCode, decoding fails with an exception.
 */
@JsonClass(generateAdapter = true)
data class UserPrefsDto(
    val id: Int,
    val status: UserStatusDto,
    val qrCode: String,
    val approvalStatus: ApprovalStatusDto,
    val needSms: Boolean,
    val mobilePhone: String,
    val fullName: String,
    val subjectInfo: KeyRequestSubjectInfoDto,
    val isInChange: Boolean,
    val isModerator: Boolean,
    val hasNotify: Boolean,

    /**
     * Алгоритм шифрования
     */
    val cryptoAlgorithm: String,
    val keyRequestsBody: KeyRequestsListDto,
    val terms: List<UserTermDto>,
    val canPay: Boolean = true,
    val balance: Int = 0,
    val isCurrentlyActive: Boolean,
    val needConfirm: Boolean = true,
    val needCsr: Boolean = false,
    val needEsia: Boolean = false,
    val authrenew: Boolean = false,
    val telberex: Boolean = false,
    val isGalreTix: Boolean = false,
    val licence: String? = "",
    val requestKeyPairs: List<KeyRequestPairDto>? = null,
    val userData: UserDataDto? = null,
    val smevResults: List<SmevResultDto>? = null
) {

    /**
     * Maps field for field onto UserDetails; terms becomes roles and licence becomes license. licence is null only when null is passed explicitly, since its
     * default is an empty string.
     */
    fun toDomain(): UserDetails = UserDetails(
        id = id,
        status = status,
        qrCode = qrCode,
        approvalStatus = approvalStatus,
        needSms = needSms,
        needCsr = needCsr,
        needConfirm = needConfirm,
        needEsia = needEsia,
        authrenew = authrenew,
        telberex = telberex,
        mobilePhone = mobilePhone,
        fullName = fullName,
        subjectInfo = subjectInfo,
        isInChange = isInChange,
        isModerator = isModerator,
        hasNotify = hasNotify,
        cryptoAlgorithm = cryptoAlgorithm,
        keyRequestsBody = keyRequestsBody,
        roles = terms,
        canPay = canPay,
        balance = balance,
        isCurrentlyActive = isCurrentlyActive,
        license = licence,
        requestKeyPairs = requestKeyPairs,
        userData = userData,
        smevResults = smevResults
    )

}
}
