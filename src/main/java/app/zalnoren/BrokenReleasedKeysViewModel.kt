/*
 * Presenter for the broken released keys screen. It reads the active user's released keys from the
 * store and turns those whose chain check failed with a given type into list items. It rechecks
 * the keys with no failure or a RETRY failure. The recheck runs as one Rx chain whose outcome is
 * delivered on the Android main thread.
 */
package app.zalnoren

import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.security.trust.CrlChecker
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import zalnoren.BrokenKeyItemView
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType

class BrokenReleasedKeysViewModel(
    view: BrokenReleasedKeysFragment,
    val releasedKeysPrefs: ReleasedKeyStore,
    val userPrefs: UserPrefsRepository,
    val certChecker: CrlChecker
) : BasePresenter(view) {

    /**
     * Keeps only keys whose recorded failure type equals failureType and maps each to an item. The
     * title is the owner name followed by the subject name in parentheses: owner "A" and name "B"
     * give "A(B)". The second text is a Russian error-code label with the code. The flag is false.
     */
    fun getKeys(failureType: CertificateCheckFailureType): ArrayList<BrokenKeyItemView> {
        val userDetails = userPrefs.requireActiveUser()
        val keys = releasedKeysPrefs.getReleasedKeysForUser(userDetails.id)
            .filter { it.hasFailureInChain() }
            .filter { key -> key.failureInChain!!.crtFailureType == failureType }
        // The ArrayList is presized to the filtered count, so an empty filter result gives an
        // empty list.
        return keys.mapTo(ArrayList(keys.size)) { failedReleasedKey ->
            val owner = failedReleasedKey.subjectInfo.let { subjectInfo ->
                buildString {
                    append(subjectInfo.ownerName)
                    append("(")
                    append(subjectInfo.name)
                    append(")")
                }
            }
            val error = failedReleasedKey.failureInChain!!.crtFailureCode.let { errorCode ->
                "Код ошибки: $errorCode"
            }
            BrokenKeyItemView(owner, error, false)
        }
    }

    /**
     * Checks again every key of the current user that has no failure or a RETRY one. While it
     * runs the released-keys list shows its loading state; success refreshes both lists.
     */
    fun retry() {
        val keys = releasedKeysPrefs.getReleasedKeysForUser(userPrefs.requireActiveUser().id)
            .filter { !it.hasFailureInChain() || it.failureInChain?.crtFailureType == CertificateCheckFailureType.RETRY }
        // The subscription is kept in disposables so it can be disposed with the presenter's other
        // work.
        disposables.add(
            Observable.fromIterable(keys)
                .flatMapCompletable { ZalnoRenLambda(this, 0).invoke(it) as Completable }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { ZalnoRenLambda(this, 1).invoke(it) }
                .doAfterTerminate(ZalnoRenRunnable(this, 0))
                .subscribe(ZalnoRenRunnable(this, 1), ::onReCheckFailed)
        )
    }

    /**
     * Recheck errors are passed to the BasePresenter's handleError.
     */
    fun onReCheckFailed(error: Throwable) = handleError(error)
}
