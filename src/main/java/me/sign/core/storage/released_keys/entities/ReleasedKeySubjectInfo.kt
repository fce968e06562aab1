/*
 * Three required strings describing a key's subject, nested under subject_info in the key record.
 */
package me.sign.core.storage.released_keys.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleasedKeySubjectInfo(
    val keyCryptoAlgorithm: String,
    val name: String,
    val ownerName: String,
)
