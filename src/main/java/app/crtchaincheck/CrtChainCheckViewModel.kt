package app.crtchaincheck

import androidx.lifecycle.Lifecycle
import app.auth.upgrade.ServerCrtCheckFlow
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

    val viewState: PublishSubject<ViewState> = PublishSubject.create()

    /**
     * Checks the server certificate chain. Success leaves the screen (on resume, if it is not
     * started now); a failure is reported through viewState.
     */
    fun startCheck() {
        disposables.add(
            serverCrtCheck.checkServerCrtChain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val fragment = view as CrtChainCheckFragment?
                    if (fragment != null) {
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
