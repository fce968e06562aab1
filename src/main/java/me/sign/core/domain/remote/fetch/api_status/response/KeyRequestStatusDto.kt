/*
 * Lists the states a key request can be in, each with a fixed status number, and maps a status to
 * a string resource for display. KeyRequestTypeAdapter converts between those numbers and the
 * constants for Moshi. Decoding indexes the cached values array by number minus one, and encoding
 * writes the number back as text.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import me.sign.R

@Keep
enum class KeyRequestStatusDto(val statusNumber: Int) {


    /**
     * Numbers run from 1 to 10 in declaration order. Inserting or reordering constants would shift
     * every status that KeyRequestTypeAdapter decodes.
     */
    NEW(statusNumber = 1),
    IN_RENAMING(statusNumber = 2),
    IN_DELETING(statusNumber = 3),
    APPROVAL_NEEDED(statusNumber = 4),
    APPROVAL_IN_PERSON_NEEDED(statusNumber = 5),
    SIGNING_NEEDED(statusNumber = 6),
    DECLINED(statusNumber = 7),
    NOTREADY(statusNumber = 8),
    OBTAINING(statusNumber = 9),
    ESIA_CONFIRM(statusNumber = 10);

    /**
     * The receiver is not used, so the text depends only on the argument. Null maps to the
     * unknown-status caption.
     */
    @StringRes
    fun chooseTextForKeyRequestStatus(status: KeyRequestStatusDto?): Int {
        return when (status) {
            NEW -> R.string.key_request_status_NEW_

            IN_RENAMING -> R.string.key_request_status_IN_RENAMING

            IN_DELETING -> R.string.key_request_status_IN_DELETING

            APPROVAL_NEEDED -> R.string.key_request_status_APPROVAL_NEEDED

            APPROVAL_IN_PERSON_NEEDED -> R.string.key_request_status_APPROVAL_IN_PERSON_NEEDED

            SIGNING_NEEDED -> R.string.key_request_status_SIGNING_NEEDED

            DECLINED -> R.string.key_request_status_DECLINED

            NOTREADY -> R.string.key_request_status_NOTREADY

            OBTAINING -> R.string.key_request_status_OBTAINING

            ESIA_CONFIRM -> R.string.key_request_status_ESIA_CONFIRM

            null -> R.string.key_request_unknown_status_caption
        }
    }

    /**
     * Appends the number to the constant name, for example DECLINED(7).
     */
    override fun toString(): String = "${super.toString()}($statusNumber)"

    companion object {
        /**
         * values() returns a new array on each call, so the array is built once here and reused by
         * every decode; NONE skips locking on first access.
         */
        private val allEnumTypes: Array<KeyRequestStatusDto> by lazy(LazyThreadSafetyMode.NONE) {
            KeyRequestStatusDto.values()
        }
    }

    /**
     * For example, 7 reads index 6, which is DECLINED. For 0 or 11 the index falls outside the
     * array, getOrNull returns null and JsonDataException is thrown.
     */
    class KeyRequestTypeAdapter {

        // Status numbers start at 1 and follow the declaration order.
        @FromJson
        fun fromJson(typeAsInt: Int): KeyRequestStatusDto =
            allEnumTypes.getOrNull(typeAsInt - 1)
                ?: throw JsonDataException("Unknown key request status: $typeAsInt")

        /**
         * Writes a JSON string rather than a number, so SIGNING_NEEDED becomes "6".
         */
        @ToJson
        fun toJson(type: KeyRequestStatusDto): String = type.statusNumber.toString()
    }
}
