/*
 * Storage size choices, each pairing a display label with a byte limit, where -1 means no limit.
 */
package me.sign.utils.storage

import androidx.annotation.Keep

@Keep
enum class StorageSizeOption(
    val value: String,
    val bytesSize: Long,
) {
    ONE_GB("1 Гб", 1 * 1024 * 1024 * 1024L),
    TWO_GB("2 Гб", 2 * 1024 * 1024 * 1024L),
    FIVE_GB("5 Гб", 5 * 1024 * 1024 * 1024L),
    TEN_GB("10 Гб", 10 * 1024 * 1024 * 1024L),
    /**
     * The Int product 20 * 1024 * 1024 = 20971520 is widened by the final 1024L, giving
     * 21474836480, which would not fit in an Int.
     */
    TWENTY_GB("20 Гб", 20 * 1024 * 1024 * 1024L),
    UNLIMITED_STORAGE_SIZE("Без ограничений", -1L),
    TEST_STORAGE_SIZE_MB("20 Мб", 20457280L),
}
