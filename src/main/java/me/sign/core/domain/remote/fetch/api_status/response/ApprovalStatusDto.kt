/*
 * Lists a record's approval states, gives each a fixed Russian display label, and converts them
 * from the integer codes 0 to 2 used in JSON.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

@Keep
enum class ApprovalStatusDto {
    NOT_APPROVED,
    APPROVED_REMOTELY,
    APPROVED_IN_PERSON;

    fun toUxString(): String = when (this) {
        NOT_APPROVED -> "Не подтвержден"
        APPROVED_REMOTELY -> "Подтвержден удаленно"
        APPROVED_IN_PERSON -> "Подтвержден лично"
    }

    class ApprovedTypeAdapter {
        @FromJson
        fun fromJson(approvalStatusAsInt: Int): ApprovalStatusDto {
            // Codes follow declaration order, so 1 gives APPROVED_REMOTELY; any other value, such
            // as 3, fails the read.
            return when (approvalStatusAsInt) {
                0 -> NOT_APPROVED
                1 -> APPROVED_REMOTELY
                2 -> APPROVED_IN_PERSON
                else -> throw JsonDataException("unknown type: $approvalStatusAsInt")
            }
        }

        @ToJson
        fun toJson(approvalStatus: ApprovalStatusDto) = approvalStatus.ordinal.toString()
    }
}
