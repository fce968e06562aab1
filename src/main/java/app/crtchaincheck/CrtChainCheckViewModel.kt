/*
 * Runs the server certificate chain check off the main thread and handles its result on the main
 * thread. Success records a timestamp and either closes the fragment or flags it. A failure pushes
 * a ViewState.
 */
package app.crtchaincheck

import androidx.lifecycle.Lifecycle
import app.auth.upgrade.ServerCrtCheckFlow
import app.certchain.CertChainTask
import io.reactivex.rxjava3.core.Completable
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.security.trust.CrlChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import me.sign.core.storage.PrefsManager
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.crtchaincheck.checker.CrtChainCheckFailedException

/**
 * Presenter of the certificate-chain check screen, built by Koin with the fragment as parameter 0.
 */
class CrtChainCheckViewModel(
    view: CrtChainCheckFragment,
    val certChecker: CrlChecker,
    val serverCrtCheck: ServerCrtCheckFlow,
    val prefsManager: PrefsManager,
    val releasedKeysPrefs: ReleasedKeyStore
) : BasePresenter(view) {

    /** The outcome of a failed check; error is null when the failure was not a chain-check one. */
    class ViewState(val error: CrtChainCheckFailedException?)

    /**
     * A PublishSubject does not replay, so a ViewState emitted while nobody is subscribed is lost.
     */
    val viewState: PublishSubject<ViewState> = PublishSubject.create()

    /**
     * Checks the stored server certificate's chain and CRLs (CertChainTask kind 9). Success stores
     * the check time and leaves the screen (on resume, if it is not started now); a failure is
     * reported through viewState with the check's code.
     */
    fun startCheck() {
        /**
         * defer builds the CertChainTask only at subscription, so the work runs on the io
         * scheduler. A failed cast to Completable inside it reaches the error callback instead of
         * throwing from startCheck. The Disposable joins the presenter's disposables.
         */
        disposables.add(
            Completable.defer { CertChainTask(9, serverCrtCheck.context.filesDir, certChecker).call() as Completable }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored as the decimal text of epoch milliseconds.
                    prefsManager.putString(PrefsManager.Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP, System.currentTimeMillis().toString())
                    val fragment = view as CrtChainCheckFragment?
                    if (fragment != null) {
                        // popBackStack is called only while the fragment is at least STARTED;
                        // otherwise checkPending is set, and the fragment acts on it later.
                        if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED) {
                            fragment.parentFragmentManager.popBackStack()
                        } else {
                            fragment.checkPending = true
                        }
                    }
                }, { viewState.onNext(ViewState(it as? CrtChainCheckFailedException)) })
        )
    }
}
