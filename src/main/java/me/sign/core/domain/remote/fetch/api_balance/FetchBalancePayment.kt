/*
 * A request body that carries a QR string and an integer amount for a balance payment.
 */
package me.sign.core.domain.remote.fetch.api_balance

import com.squareup.moshi.JsonClass

sealed class FetchBalancePayment {

    @JsonClass(generateAdapter = true)
    data class Body(
        @JvmField val qr: String,
        @JvmField val amount: Int
    )

}
