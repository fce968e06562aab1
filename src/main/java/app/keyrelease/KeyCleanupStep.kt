/*
 * Updates local released-key storage after a delete or rename response, which it ignores. OBTAIN 0
 * treats the list as released key ids and deletes each stored key. Any other value treats it as
 * request DTOs and rewrites each key with the request's name. PendingKeysTask attaches it with
 * doOnSuccess, so it runs only after the server call succeeds.
 */
package app.keyrelease

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import user.details.UserDetails

class KeyCleanupStep<T>(
    val pendingKeysToFetchIds: ArrayList<T>,
    private val owner: KeyReleaseSync,
    private val user: UserDetails,
    private val OBTAIN: Int
) : Function1<StandardResponseBody, Unit> {
    override fun invoke(r: StandardResponseBody): Unit = with(owner) {

        if (OBTAIN == 0) {
            for (cur in pendingKeysToFetchIds as ArrayList<Int>) {
                releasedKeysPrefs
                    .deleteReleasedKey(user.id, cur)
            }
        } else {// rename keys in storage
            for (request in pendingKeysToFetchIds as ArrayList<KeyReleaseRequestDto>) {
                // getReleasedKey throws IllegalStateException when no key is stored, and because
                // this runs inside doOnSuccess the rename Single then fails.
                val key = releasedKeysPrefs.getReleasedKey(user.id, request.releasedKeyId)
                val (crypto, _, owner) = key.subjectInfo

                // Only the middle field of the subject info changes; the other two components are
                // carried over from the stored key.
                val newKey = key.copy(subjectInfo = ReleasedKeySubjectInfo(crypto, request.name, owner))
                releasedKeysPrefs.saveReleasedKey(user.id, newKey, request) // write updated key
            }
        }
    }

}
