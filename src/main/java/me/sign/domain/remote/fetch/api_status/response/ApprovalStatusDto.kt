/*
 * Defines three approval states and their Russian display labels. A Moshi adapter maps the wire
 * integers 0, 1 and 2 to the states in declaration order.
 */
package me.sign.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

@Keep
@Suppress("unused")
enum class ApprovalStatusDto {

    NOT_APPROVED,
    APPROVED_REMOTELY,
    APPROVED_IN_PERSON;

    fun toUxString() : String {
        val out = when(this) {
            NOT_APPROVED -> "Не подтвержден"
            APPROVED_REMOTELY -> "Подтвержден удаленно"
            APPROVED_IN_PERSON -> "Подтвержден лично"
        }
        return out
    }

    class ApprovedTypeAdapter {
        @FromJson
        fun fromJson(approvalStatusAsInt: Int): ApprovalStatusDto = when (approvalStatusAsInt) {
            0 -> NOT_APPROVED
            1 -> APPROVED_REMOTELY
            2 -> APPROVED_IN_PERSON
            else -> throw JsonDataException("unknown type: $approvalStatusAsInt")
        }

        @ToJson
        fun toJson(approvalStatus: ApprovalStatusDto): String {
            return approvalStatus.ordinal.toString()
        }
    }
}
