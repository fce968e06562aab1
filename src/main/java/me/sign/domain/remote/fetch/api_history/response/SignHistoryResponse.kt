/*
 * One page of history entries plus maxPage, read using the property names as JSON keys; equals
 * stays the generated one.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignHistoryResponse(
    val history: List<DocumentHistoryDataDto>,
    val maxPage: Int
) {
    override fun toString(): String = "SignHistoryResponse(maxPage=$maxPage, history=$history)"

    override fun hashCode(): Int = maxPage.hashCode() * 31 + history.hashCode()
}
