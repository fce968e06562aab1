/*
 * Builds one call for a page of outgoing requests. It takes the active user's QR code and the
 * stored current term's id, then asks DocumentApi with the page and select.
 */
package app.requests

import app.remote.api.DocumentApi
import app.user.UserPrefsRepository
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_request.request.FetchRequestsBody
import me.sign.core.domain.remote.fetch.api_request.response.FetchRequestsResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager

/**
 * Fetches one page of the active user's outgoing requests of one tab (select) for the company of
 * the current term, 0 when no term is stored.
 */
class FetchOutcomingRequest(
    val api: DocumentApi,
    val userPrefs: UserPrefsRepository,
    val prefsManager: PrefsManager
) {
    fun fetch(page: Int, select: String): Single<FetchRequestsResponse> {
        val user = userPrefs.requireActiveUser()
        val term = runCatching {
            // Unparsable JSON is swallowed by runCatching, and Gson turns the empty default into
            // null, so both cases send 0.
            Gson().fromJson(prefsManager.getStringOrDefault(PrefsManager.Keys.CURRENT_TERM, ""), UserTermDto::class.java)
        }.getOrNull()
        return api.fetchOutgoingRequests(FetchRequestsBody(user.qrCode, term?.id ?: 0, page, select))
    }
}
