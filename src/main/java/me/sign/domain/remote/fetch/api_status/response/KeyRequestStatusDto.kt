/*
 * Key request status codes for Moshi: the nested adapter reads a JSON number as a one-based index
 * into the constants and writes each constant's number back as a string.
 */
package me.sign.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Keep
enum class KeyRequestStatusDto(val statusNumber: Int) {
    NEW(1),
    IN_RENAMING(2),
    IN_DELETING(3),
    APPROVAL_NEEDED(4),
    APPROVAL_IN_PERSON_NEEDED(5),
    SIGNING_NEEDED(6),
    DECLINED(7),
    NOTREADY(8),
    OBTAINING(9),
    ESIA_CONFIRM(10);

    override fun toString(): String {
        return super.toString() + "($statusNumber)"
    }

    companion object {
        private val allEnumTypes by lazy(LazyThreadSafetyMode.NONE) {
            values()
        }
    }

    /**
     * The type adapter to read and write the int values into [KeyRequestStatusDto]
     */
    class KeyRequestTypeAdapter {
        @FromJson
        fun fromJson(typeAsInt: Int): KeyRequestStatusDto {
            // Relies on statusNumber equalling declaration position plus one; e.g. 6 reads index
            // 5, SIGNING_NEEDED, while 0 or 11 throws ArrayIndexOutOfBoundsException.
            return allEnumTypes[typeAsInt - 1]
        }

        @ToJson
        fun toJson(type: KeyRequestStatusDto): String {
            return type.statusNumber.toString()
        }
    }
}
