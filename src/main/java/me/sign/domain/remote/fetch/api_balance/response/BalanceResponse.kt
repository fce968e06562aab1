/*
 * Server reply with an integer balance and an optional payment url, read from "balance" and "url".
 */
package me.sign.domain.remote.fetch.api_balance.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceResponse(
    @Json(name = "balance") val balance: Int,
    @Json(name = "url") val balancePaymentUrl: String?,
)
