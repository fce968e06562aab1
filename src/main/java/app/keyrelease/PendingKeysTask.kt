/*
 * Builds the server call for one pending category of the user's key requests. Mode 0 renames
 * IN_RENAMING requests, 1 deletes IN_DELETING ones, and any other mode obtains OBTAINING ones.
 * When nothing matches, each mode returns an immediate "OK" so the sync chain moves on. Delete and
 * rename attach a KeyCleanupStep that changes local storage only after the server call succeeds.
 */
package app.keyrelease

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Supplier
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import timber.log.Timber
import user.details.UserDetails

/**
 * Supplier, so Single.defer runs it at subscription time; the status filter then reads
 * user.keyRequestsBody only after the previous chain step has finished.
 */
class PendingKeysTask(
    private val mode: Int,
    private val owner: KeyReleaseSync,
    private val user: UserDetails
) : Supplier<Single<StandardResponseBody>> {
    override fun get(): Single<StandardResponseBody> {
        return when (mode) {
            0 -> renamePendingKeys()
            1 -> deletePendingKeys()
            else -> obtainPendingKeys()
        }
    }

    private fun renamePendingKeys(): Single<StandardResponseBody> {
        val keysToRename = user.keyRequestsBody.filterByStatus(KeyRequestStatusDto.IN_RENAMING)
        val ids = keysToRename.map { it.releasedKeyId } as ArrayList<Int>

        return if (ids.isEmpty()) {
            Single.just(StandardResponseBody("OK"))
        } else {
            // The server gets only ids plus the user's qrCode, but the cleanup gets full DTOs
            // (mode 1) because it needs each request's new name.
            owner.fetchRenameKeys.renameKeys(user.qrCode, ids)
                .doOnSuccess(KeyCleanupStep(ArrayList(keysToRename), owner, user, 1)::invoke)
        }
    }

    private fun deletePendingKeys(): Single<StandardResponseBody> {
        val keysToDelete = user.keyRequestsBody.filterByStatus(KeyRequestStatusDto.IN_DELETING)
        val ids = keysToDelete.map { it.releasedKeyId } as ArrayList<Int>
        Timber.d("keys Ids to delete size = ${ids.size}")

        return if (ids.isEmpty()) {
            Single.just(StandardResponseBody("OK"))
        } else {
            // The cleanup reuses the same id list in mode 0, deleting exactly the keys that were
            // sent for deletion.
            owner.fetchDeleteKeys.deleteKeys(ids)
                .doOnSuccess(KeyCleanupStep(ids, owner, user, 0)::invoke)
        }
    }

    private fun obtainPendingKeys(): Single<StandardResponseBody> {
        val keysToObtain = user.keyRequestsBody.filterByStatus(KeyRequestStatusDto.OBTAINING)

        return if (keysToObtain.isEmpty()) {
            // no keys to obtain, move along
            Single.just(StandardResponseBody("OK"))
        } else {
            val obtainStep = KeyReleaseStep(0, owner, user)
            val notifyStep = KeyReleaseStep(1, owner, user)

            // flatMap may run the fetches for several requests at once. With two requests that
            // each emit one response, two "OK" bodies arrive and lastOrError passes on the second.
            // If no fetch emits anything, lastOrError fails with NoSuchElementException.
            Observable.fromIterable(keysToObtain)
                .flatMap { obtainStep(it) as Observable<SignKeyCompanyNewResponse> }
                .map { notifyStep(it) as StandardResponseBody }
                .lastOrError()
        }
    }

}
