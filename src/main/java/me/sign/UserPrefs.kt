package me.sign

import com.squareup.moshi.JsonClass
import me.sign.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.domain.remote.fetch.api_status.response.UserStatusDto
import xg.UserPrefsDomain

/**
 * Has no members of its own and only serves as the enclosing scope for the DTO.
 */
class UserPrefs {

    /**
     * Moshi generates this adapter at compile time. A missing JSON key takes the declared default,
     * so a response without "balance" yields 0. A missing key for a non-null property with no
     * default makes parsing throw.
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
        val cryptoAlgorithm: String,
        val keyRequestsBody: KeyRequestsListDto,
        val terms: List<Any>,
        val canPay: Boolean = true,
        val balance: Int = 0,
        val isCurrentlyActive: Boolean,
        val needConfirm: Boolean = true,
        val needEsia: Boolean = false,
        val authrenew: Boolean = false,
        val isGalreTix: Boolean = false,
        val licence: String = "",
        val requestKeyPairs: List<Any>? = null,
    ) {
        /**
         * Passes arguments by position, so they must follow UserPrefsDomain's parameter order
         * rather than the declaration order here. For example, needConfirm, needEsia and authrenew
         * come right after needSms. Swapping two Booleans would still compile but would silently
         * mix the flags up.
         */
        fun toDomain() = UserPrefsDomain(
            id,
            status,
            qrCode,
            approvalStatus,
            needSms,
            needConfirm,
            needEsia,
            authrenew,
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
            licence,
            requestKeyPairs,
        )
    }
}
