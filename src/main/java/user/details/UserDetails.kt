package user.details

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestPairDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestsListDto
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto
import me.sign.core.domain.remote.fetch.api_status.response.UserDataDto
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto

/**
 * Equality, hashCode and copy cover every constructor field, including the lists.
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
    val roles: List<UserTermDto>,

    /** Признак доступности оплаты для пользователя. */
    val canPay: Boolean,

    val balance: Int,

    val isCurrentlyActive: Boolean,

    val license: String?,

    val requestKeyPairs: List<KeyRequestPairDto>?,

    val userData: UserDataDto?,

    val smevResults: List<SmevResultDto>?,
) {

    /** Номер длиной от 10 символов форматируется по маске. */
    val maskedMobilePhone: String
        get() {
            var phone = mobilePhone
            if (phone.length >= 10) {
                val mask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
                mask.insertAt(0, phone)
                phone = mask.toString()
            }
            return phone
        }

    /**
     * The when has no else branch, so every approval status must be handled here; both
     * APPROVED_IN_PERSON and no match give null.
     */
    val keyReleaseRequest: KeyReleaseRequestDto?
        get() = when (approvalStatus) {
            ApprovalStatusDto.APPROVED_IN_PERSON -> null
            // Only the first match in list order is returned: APPROVED_REMOTELY wants a non-captain
            // request, NOT_APPROVED a captain one.
            ApprovalStatusDto.APPROVED_REMOTELY -> keyRequestsBody.keyRequests.firstOrNull { !it.captain }
            ApprovalStatusDto.NOT_APPROVED -> keyRequestsBody.keyRequests.firstOrNull { it.captain }
        }
}
