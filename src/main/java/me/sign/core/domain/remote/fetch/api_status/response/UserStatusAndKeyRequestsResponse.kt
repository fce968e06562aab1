/*
 * Models the server response that combines a user's status, approval state, key requests, roles,
 * and optional identity data and SMEV results, and turns it into the app's UserDetails through
 * withQrCode.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass
import user.details.UserDetails

/**
 * Parameters with defaults may be absent from the JSON. In that case canPay and needConfirm become
 * true; needCsr, needEsia, authrenew and telberex become false; licence becomes an empty string;
 * and requestKeyPairs, userData and smevResults become null. Every parameter without a default
 * must be present. licence is passed to UserDetails as license, so the spelling differs between
 * the two types.
 */
@JsonClass(generateAdapter = true)
data class UserStatusAndKeyRequestsResponse(
    val id: Int,
    val status: UserStatusDto,
    val approvalStatus: ApprovalStatusDto,
    val needSms: Boolean,
    val mobilePhone: String,
    val fullName: String,
    val subjectInfo: KeyRequestSubjectInfoDto,
    val isInChange: Boolean,
    val isModerator: Boolean,
    val hasNotify: Boolean,
    val cryptoAlgorithm: String,
    val keyRequestsBody: KeyRequestsListDto,
    val roles: List<UserTermDto>,
    val canPay: Boolean = true,
    val balance: Int,
    val needConfirm: Boolean = true,
    val needCsr: Boolean = false,
    val needEsia: Boolean = false,
    val authrenew: Boolean = false,
    val telberex: Boolean = false,
    val licence: String? = "",
    val requestKeyPairs: List<KeyRequestPairDto>? = null,
    val userData: UserDataDto? = null,
    val smevResults: List<SmevResultDto>? = null
) {
    /**
     * The caller supplies qrCode. isCurrentlyActive is always false here, and every other field
     * is copied as is.
     */
    fun withQrCode(qrCode: String): UserDetails = UserDetails(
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
        roles = roles,
        canPay = canPay,
        balance = balance,
        isCurrentlyActive = false,
        license = licence,
        requestKeyPairs = requestKeyPairs,
        userData = userData,
        smevResults = smevResults
    )
}
