/*
 * Groups the request body that carries a qr string and an integer amount.
 */
package me.sign.domain.remote.fetch.api_balance

import com.squareup.moshi.JsonClass

class FetchBalancePayment {

    @JsonClass(generateAdapter = true)
    data class Body(val qr: String, val amount: Int)
}
