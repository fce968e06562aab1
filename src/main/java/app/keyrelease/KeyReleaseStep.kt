/*
 * Runs one stage of the key sync, chosen by stepNumber: 0 fetches certificates for one request, 1
 * raises the fetch-crt flag, 2 and 3 defer the rename and obtain tasks, and any other number
 * prunes and saves the user. Input and output are typed Any, so each caller casts the result to
 * the type its stage returns. Stages 1 to 4 ignore the input. Every method runs with owner as
 * receiver to reach the shared repositories and fetchers.
 */
package app.keyrelease

import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import timber.log.Timber
import user.details.UserDetails

class KeyReleaseStep(
    private val stepNumber: Int,
    private val owner: KeyReleaseSync,
    private val user: UserDetails
) : Function1<Any, Any> {

    override fun invoke(request: Any): Any {
        return when (stepNumber) {
            0 -> obtainKeysIfNeeded(request as KeyReleaseRequestDto)
            1 -> markNeedToFetchCrt()
            // rename after deleting
            2 -> Single.defer(PendingKeysTask(0, owner, user))
            // obtain after renaming
            3 -> Single.defer(PendingKeysTask(2, owner, user))
            else -> updateUserRequests()
        }
    }

    // keeps only the active requests in the user and saves the updated user
    private fun updateUserRequests(): UserDetails = with(owner) {
        // The user passed to the constructor is used here, not a re-read copy, so request changes
        // saved by earlier stages are not reflected.
        val requests = user.keyRequestsBody
        val updatedUser = user.copy(
            keyRequestsBody = requests.copy(keyRequests = requests.getActiveRequests())
        )
        userPrefs.updateUser(updatedUser)
        userPrefs.getUserById(updatedUser.id)
        updatedUser
    }

    private fun markNeedToFetchCrt(): StandardResponseBody = with(owner) {
        Timber.w("obtainKeysIfNeeded: must notify user about fetch crt")
        // The lock excludes only other code that synchronizes on the same userPrefs instance.
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        synchronized(userPrefs) {
            val key = UserPrefsRepository.aboutFetchCrtKey(user.id)
            val editor = userPrefs.sharedPreferences.edit()
            editor.putBoolean(key, true)
            editor.apply()
        }
        // The constant "OK" body is what obtainPendingKeys maps each fetched response to, so its
        // lastOrError yields this value.
        StandardResponseBody("OK")
    }

    private fun obtainKeysIfNeeded(
        request: KeyReleaseRequestDto
    ): Observable<SignKeyCompanyNewResponse> =
        with(owner) {
            // Each emitted response is handed to DispatchingFunction with mode 0 as a side effect
            // before it continues downstream to stage 1.
            fetchCrt.obtainKeysForCurrentShorty(request.id)
                .doOnNext { DispatchingFunction(owner, user, request, 0).invoke(it) }
        }
}
