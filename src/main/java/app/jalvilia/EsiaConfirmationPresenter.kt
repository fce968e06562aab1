/*
 * Drives the ESIA confirmation screen. It locks the cancel button and loads the user's status and
 * key requests, either directly or through a secure-connection task first, then hands the result
 * to ConfirmationCallback on the main thread. User and request ids come from the user store, with
 * fallbacks to a shared default holder and to the stored encrypted auth certificate.
 */
package app.jalvilia

import user.details.UserDetails
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.presenter.BasePresenter
import app.passwordset.PrefsManagerHolder
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import app.shared.DefaultHolder
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import timber.log.Timber
import app.background.TaskCallable
import app.keyboard.KeyboardHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers

class EsiaConfirmationPresenter(
    view: EsiaConfirmationFragment,
    val userPrefs: UserPrefsRepository,
    val authCrtUseCase: AuthCertificateUseCase,
    val authCrtPrefs: AuthCertificateStore,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val authCertificateKeysTemporaryStorage: PrefsManagerHolder
) : BasePresenter(view) {

    /**
     * Base handling runs first, then the form is re-enabled so the user can retry after a failed
     * load.
     */
    override fun handleError(error: Throwable) {
        super.handleError(error)
        (this.view as EsiaConfirmationFragment?)?.enableForm()
    }

    fun getRequestId(): Int {
        val storage = authCertificateKeysTemporaryStorage.prefsManager
        storage.getByteArray(Keys.BUFFER_PRIVATE)
        storage.getByteArray(Keys.BUFFER_PUBLIC)
        // -1 marks an absent id. A stored 42 is returned as is, while a missing key makes the id
        // come from the current user's encrypted certificate, which is looked up with -1 when
        // getUserId finds no user.
        var requestId = storage.getIntOrDefault(Keys.BEGIN_SECURE_CONNECTION_REQUEST_ID, -1)

        if (requestId == -1) {
            Timber.d("Id сертификата аутентификации в локальном хранилище не найден")
            val encryptedCert = authCrtPrefs.getEncryptedCertificate(getUserId())
            requestId = encryptedCert.id
        }
        return requestId

    }

    fun getUserId(): Int {
        // falls back to the shared holder when no active user is stored
        val user = userPrefs.getActiveUser()
            ?: DefaultHolder.DEFAULT.value as UserDetails?
            ?: return -1
        // Reached only with a user from either source, since with neither the method has already
        // returned -1. A holder value that is not UserDetails throws on the cast.
        return user.id
    }

    /**
     * The confirmation (SwitchRunnable kind 6, the older screen's startConfirmation): cancel is locked, the status and
     * key requests are fetched (with no auth certificate and no confirmation pending, after the secure connection,
     * TaskCallable kind 6), then the key release goes on (ConfirmationCallback kind 1); an error re-enables the form.
     */
    fun startConfirmation() {
        (view as EsiaConfirmationFragment?)?.let {
            it.requireBinding().btnCancel.isEnabled = false
            KeyboardHelper.hideKeyboard(it.requireActivity())
        }
        val activeUser = userPrefs.getActiveUser()
        // An existing auth certificate or a pending confirmation lets the status be reloaded
        // directly. Otherwise the task is wrapped in defer, so it is built only on subscription
        // and runs on the io scheduler.
        val fetch = if (authCrtPrefs.hasCertificate(getUserId()) || (activeUser != null && activeUser.needConfirm)) {
            fetchStatusAndKeyRequests.loadUserState(userPrefs)
        } else {
            Single.defer { TaskCallable(6, this).call() as SingleSource<Any> }
        }
        // Work runs on io and results arrive on the main thread, where the callback touches the
        // fragment. The subscription is kept in disposables rather than dropped.
        disposables.add(fetch.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ConfirmationCallback(this, 1)(it) }, { handleError(it) }))
    }
}
