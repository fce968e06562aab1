/*
 * Moshi-serializable storage path with duration and size limits, both defaulting to unlimited.
 */
package me.sign.utils.storage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileStorage(
    val path: String,
    val duration: StorageDurationOption = StorageDurationOption.UNLIMITED_STORAGE_DURATION,
    val size: StorageSizeOption = StorageSizeOption.UNLIMITED_STORAGE_SIZE,
)
