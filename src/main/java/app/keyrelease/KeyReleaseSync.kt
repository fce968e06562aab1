/*
 * Holds the repositories and network dependencies that the step and task classes reach through
 * their owner reference. syncKeysForUser runs the pending-key stages one after another, each
 * deferred until the previous one succeeds, then maps the result to an updated user and subscribes
 * on the IO scheduler.
 */
package app.keyrelease

import app.auth.SessionDependencies
import app.credential.util.ObservableUtils
import app.dependencies.ApiQrPinDependencies
import app.dependencies.AppDependencies
import app.dependencies.DependencyBundle
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import me.sign.core.domain.remote.fetch.StandardResponseBody
import user.details.UserDetails

class KeyReleaseSync(
    val userPrefs: UserPrefsRepository,
    val releasedKeysPrefs: ReleasedKeyStore,
    val fetchDeleteKeys: DependencyBundle,
    val fetchRenameKeys: ApiQrPinDependencies,
    val fetchCrt: AppDependencies,
    val fetchCertificateChain: SessionDependencies
) {

    // delete, then rename, then obtain pending keys and update the user
    fun syncKeysForUser(user: UserDetails): Single<UserDetails> {
        // Stages 2 to 4 ignore the value passed to them, so only the order matters. flatMap stops
        // the chain at the first failing stage, and the later stages never run.
        val renameStep = KeyReleaseStep(2, this, user)
        val obtainStep = KeyReleaseStep(3, this, user)
        val updateStep = KeyReleaseStep(4, this, user)
        return ObservableUtils.wrap(
            Single.defer(PendingKeysTask(1, this, user))
                .flatMap { renameStep(it) as Single<StandardResponseBody> }
                .flatMap { obtainStep(it) as Single<StandardResponseBody> }
        )
            .map { updateStep(it) as UserDetails }
            .subscribeOn(Schedulers.io())
    }
}
