/*
 * Storage duration choices, each pairing a display label with a length in milliseconds; -1 means
 * no limit.
 */
package me.sign.utils.storage

import androidx.annotation.Keep

@Keep
enum class StorageDurationOption(
    val value: String, val mills: Long,
) {
    /**
     * 2592000000 is 30 × 86,400,000 ms per day; the other entries are 90, 180 and 365 days.
     */
    ONE_MONTH("1 месяц", 2592000000),
    THREE_MONTHS("3 месяца", 7776000000),
    SIX_MONTH("6 месяцев", 15552000000),
    ONE_YEAR("1 год", 31536000000L),
    UNLIMITED_STORAGE_DURATION("Без ограничений", -1L),
}
