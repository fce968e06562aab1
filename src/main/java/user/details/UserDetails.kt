package user.details

import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.core.domain.remote.fetch.api_status.response.UserDataDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto

/**
 * Equality, hashCode and copy cover every constructor field, including the untyped List<*>
 * collections.
 */
data class UserDetails(

    val id: Int,

    val status: UserStatusDto,

    val qrCode: String,

    val approvalStatus: ApprovalStatusDto,

    /** Требуется ли подтверждение по SMS. */
    val needSms: Boolean,

    val needCsr: Boolean,

    val needConfirm: Boolean,

    val needEsia: Boolean,

    val authrenew: Boolean,

    val telberex: Boolean,

    /** Номер мобильного телефона пользователя. */
    val mobilePhone: String,

    /** ФИО пользователя. */
    val fullName: String,

    val subjectInfo: KeyRequestSubjectInfoDto,

    val isInChange: Boolean,

    /** Признак того, что пользователь является модератором. */
    val isModerator: Boolean,

    val hasNotify: Boolean,

    val cryptoAlgorithm: String,

    val keyRequestsBody: KeyRequestsListDto,

    /** Список ролей текущего пользователя. */
    val roles: List<*>,

    /** Признак доступности оплаты для пользователя. */
    val canPay: Boolean,

    val balance: Int,

    val isCurrentlyActive: Boolean,

    val license: String?,

    val requestKeyPairs: List<*>?,

    val userData: UserDataDto?,

    val smevResults: List<*>?,
) {

    /** Номер длиной от 10 символов форматируется по маске. */
    val maskedMobilePhone: String
        get() {
            var phone = mobilePhone
            if (phone.length >= 10) {
                val mask = Ab.a_2(Bb.a_2.a)
                mask.e(0, phone)
                // The !! throws if the mask yields null, so the getter fails instead of returning
                // the unmasked number.
                phone = mask.g(true)!!
            }
            return phone
        }

    /**
     * The when has no else branch, so every approval status must be handled here; both ALLOW and
     * no match give null.
     */
    val keyReleaseRequest: KeyReleaseRequestDto?
        get() = when (approvalStatus) {
            ApprovalStatusDto.ALLOW -> null
            // Only the first match in list order is returned: PARTLY wants a non-captain request,
            // PENDING a captain one.
            ApprovalStatusDto.PARTLY -> keyRequestsBody.keyRequests.firstOrNull { !it.captain }
            ApprovalStatusDto.PENDING -> keyRequestsBody.keyRequests.firstOrNull { it.captain }
        }
}
