/*
 * Pairs a released key id with a key request id and a captain flag, with its own hash and text
 * order.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeyRequestPairDto(
    val captain: Boolean,
    val releasedKeyId: Int,
    val keyRequestId: Int
) {
    // Hashed and printed in field order, not constructor order
    override fun hashCode(): Int {
        // For example, ids 1 and 2 with captain false give (1*31+2)*31+1237 = 2260.
        var result = releasedKeyId.hashCode()
        result = result * 31 + keyRequestId.hashCode()
        return result * 31 + captain.hashCode()
    }

    override fun toString(): String =
        "KeyRequestPairDto(releasedKeyId=$releasedKeyId, keyRequestId=$keyRequestId, captain=$captain)"
}
