/*
 * Holds the decoded status-and-key-requests response, with defaults for fields the server may
 * omit. withQrCode copies it into the UserStatusAndKeyRequestsWithQrCode model together with a
 * given QR code string.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

import model.UserStatusAndKeyRequestsWithQrCode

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
    val needEsia: Boolean = false,
    val authrenew: Boolean = false,

    val licence: String = "",
    val requestKeyPairs: List<KeyRequestPairDto>? = null
) {
    /**
     * Arguments are passed by position, and their order differs from this class's own order:
     * qrCode goes third, and needConfirm, needEsia and authrenew follow needSms. A literal false
     * goes after balance. Any change to the target's parameter list must be mirrored here.
     */
    fun withQrCode(qrCode: String): UserStatusAndKeyRequestsWithQrCode {
        return UserStatusAndKeyRequestsWithQrCode(
            id, status, qrCode, approvalStatus, needSms, needConfirm, needEsia, authrenew,
            mobilePhone, fullName, subjectInfo, isInChange, isModerator, hasNotify,
            cryptoAlgorithm, keyRequestsBody, roles, canPay, balance, false, licence,
            requestKeyPairs
        )
    }
}
