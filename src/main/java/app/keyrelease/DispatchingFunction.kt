/*
 * Wraps three callbacks behind one (Any) -> Any function and picks one by kind. The callbacks
 * store a newly signed company key in place of a released key request, fetch QR status, or send a
 * rebind request. Each branch casts owner, payload, extra and o to its own types, so a kind paired
 * with the wrong arguments throws ClassCastException when invoked.
 */
package app.keyrelease

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import app.di2.FetchTask
import app.upload.SendRequestPresenter
import app.qrscan.QrManualInputPresenter
import app.rebind.RebindPresenter
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_rebind.FetchRebindRequests
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import user.details.UserDetails
import unnamed.FileNoreqResponse

class DispatchingFunction(val owner: Any, val payload: Any, val extra: Any?, val kind: Int) : (Any) -> Any {
    override operator fun invoke(o: Any): Any {
        // Only 0 and 2 are matched; every other value, 1 included, takes the rebind branch.
        return when (kind) {
            0 -> run {
                val response = o as SignKeyCompanyNewResponse
                owner as KeyReleaseSync
                val user = payload as UserDetails
                val request = extra as KeyReleaseRequestDto
                with(owner) {
                    // The key is read before the delete below, because once the entry under
                    // request.id is removed there is nothing left to copy.
                    val key = releasedKeysPrefs.getReleasedKey(user.id, request.id)
                    releasedKeysPrefs.saveCertificates(
                        keyId = response.keyId,
                        certificates = response
                    )
                    releasedKeysPrefs.deleteReleasedKey(
                        userId = user.id,
                        keyId = request.id
                    )
                    // The stored key is re-saved under the server's keyId, marked signed and given
                    // the response company, so it moves from the request id to the new key id.
                    releasedKeysPrefs.saveReleasedKey(
                        userId = user.id,
                        key = key.copy(
                            keyId = response.keyId,
                            isSigned = true,
                            company = response.company
                        ),
                        keyRequestDto = request
                    )
                }
                // This branch yields Unit; the other two return whatever their fetch call returns.
                Unit
            }

            2 -> run {
                o as String
                owner as QrManualInputPresenter
                // A null payload becomes an empty phone string, while extra must be a non-null
                // String or the cast throws.
                owner.fetchStatusAndKeyRequests.fetchStatus(
                    qr = extra as String,
                    phone = payload as String? ?: ""
                )
            }

            else -> run {
                o as String
                owner as RebindPresenter
                val repository = owner.fetchRebindRequests
                val phone = payload as String
                // The push token is read from prefs on every invocation.
                val pushToken = repository.prefsManager.getString(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN)
                // Unlike branch 2, extra may be null here and is passed through as null.
                val body = FetchRebindRequests.Body(phone, extra as String?, pushToken)
                repository.api.rebindRequests(body)
            }
        }
    }
}
