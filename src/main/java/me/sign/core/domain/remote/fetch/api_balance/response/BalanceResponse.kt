/*
 * A balance reply in which balancePaymentUrl may be missing or null.
 */
package me.sign.core.domain.remote.fetch.api_balance.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceResponse(
    @JvmField val balance: Int,
    @JvmField val balancePaymentUrl: String?
)
