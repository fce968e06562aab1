/*
 * Drives the user confirmation screen. checkConfirmationStatus reads the active user and branches
 * on the stored release status. An ongoing upgrade runs as a coroutine job, while a first release
 * runs as an Rx status fetch whose success leads to releaseKey. releaseKey picks a key release
 * request by confirmation type, closes this screen and opens the certificate screen. Errors
 * re-enable the form, and each UI step goes through the nullable fragment.
 */
package ui.confirmation.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.archive.CoroutineErrorHandler
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import io.reactivex.rxjava3.core.Single
import app.certificate2.KeyReleaseNotifier
import kotlinx.coroutines.launch
import app.credential.util.ObservableUtils
import app.di8.ModuleInitializer
import app.presenter.BasePresenter
import io.reactivex.rxjava3.functions.Consumer
import confirmation.ConfirmationType
import app.shared.DefaultHolder
import app.sync2.FetchStatusRepository
import app.user.PinCodeRequiredException as PinCodeException
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.zxing.WriterException
import io.sentry.Sentry
import java.io.ByteArrayOutputStream
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import timber.log.Timber
import user.details.UserDetails

/**
 * Этот класс предназначен для проверки статуса подтверждения пользователя через сервис состояний.
 */
class UserConfirmationPresenter(
    view: UserConfirmationFragment,
    val userPrefs: UserPrefsRepository,
    val authCrtUseCase: AuthCertificateUseCase,
    val authCrtPrefs: AuthCertificateStore,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val pinCodeHolder: UserPinCodeHolder,
    val imageGenerator: ImageEncoder,
    val telbeRexCrtUseCase: TelbeRexUseCase,
) : BasePresenter(view) {

    /**
     * The view is cast to the fragment and may be null, which is why UI work uses safe calls.
     */
    val fragment: UserConfirmationFragment?
        get() = view as UserConfirmationFragment?


    /**
     * Обрабатываем ошибки от сервера.
     *
     * @param pError Заведомо не null.
     */
    public override fun handleResponseError(pError: ResponseError) {
        // A NOTREADY error closes this screen and reports an unreleased key, but only if the
        // fragment is at least STARTED; otherwise it is dropped.
        if (pError.errorType() == ResponseError.Type.NOTREADY) {
            fragment?.run {
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    parentFragmentManager.popBackStack()
                    KeyReleaseNotifier.notifyKeyReleased(parentFragmentManager, false)
                }
            }
        } else {
            super.handleResponseError(pError)
        }
    }

    /**
     * The base class handles the error first, and then it is logged.
     */
    public override fun handleError(pError: Throwable) {
        super.handleError(pError)
        Timber.w(pError)

        when (pError) {
            is WriterException -> Sentry.captureException(pError)
            is IllegalStateException -> Timber.i(pError)
            is PinCodeException -> fragment?.let { it.showMessage(it.requireContext().getString(2131952586)) }
        }
        // The form is re-enabled for every error.
        fragment?.enableForm()
    }

    fun checkConfirmationStatus() {
        // requireActiveUser is used for the upgrade path, while the values below fall back to
        // DefaultHolder.
        val lUserDetails: UserDetails = userPrefs
            .requireActiveUser()
        val qrCode = (userPrefs.getActiveUser()?.qrCode
            ?: DefaultHolder.ALTERNATE.value as String?)
            .orEmpty()

        val mobilePhone = (userPrefs.getActiveUser()?.mobilePhone
            ?: (DefaultHolder.DEFAULT.value as UserDetails?)?.mobilePhone)
            .orEmpty()

        // With neither an active user nor a default, the id becomes -1 and is still used for the
        // status lookup.
        val userId: Int = (userPrefs
            .getActiveUser()
            ?: DefaultHolder.DEFAULT.value as UserDetails?
                )?.id ?: -1

        // A blank QR code or phone is only logged; the check carries on.
        if (qrCode.isBlank() || mobilePhone.isBlank()) {
            Timber.e(IllegalStateException("ConfirmIdentityPresenter: QR($qrCode) и Phone($mobilePhone) не получены"))
        }

        val lUpgradeStatus = authCrtPrefs.getReleaseStatus(userId)

        if (lUpgradeStatus is Upgrading) {
            Timber.d("check status for additional release")
            fragment?.run {
                // The job runs in the fragment's lifecycleScope, so it is cancelled with the
                // fragment's lifecycle and starts only when a fragment is present.
                lifecycleScope.launch(CoroutineErrorHandler(this@UserConfirmationPresenter)) {
                    ConfirmationContinueJob(this@UserConfirmationPresenter, lUserDetails).run()
                }
            }
        } else {
            Timber.d("check status for first release")
            // The repository fetch is used only when a certificate file exists for this user id.
            val lGetStatusUseCase = if (authCrtPrefs.hasCertificateFile(userId)) {
                fetchStatusAndKeyRequests.loadUserState(userPrefs)
            } else {
                Single.fromCallable(StatusCallable(this, 1))
            }

            val lScheduled = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(lGetStatusUseCase))
            // ModuleInitializer(3) sees the error before the onError consumer does.
            val lWithModule = lScheduled.doOnError { ModuleInitializer(3).invoke(it) }
            val lOnSuccess = Consumer<UserDetails> { onUserFetchedSuccess(it) }
            val lOnError = Consumer<Throwable> { handleError(it) }
            val lObserver = lWithModule.subscribe(lOnSuccess, lOnError)
            // The subscription is held in disposables rather than dropped.
            disposables.add(lObserver)
        }
    }

    /** The status check was started; its result arrives through onUserFetchedSuccess. */
    fun onSuccess(started: Any) {
    }

    fun onError(error: Throwable) {
        ConfirmationCallbacks(this, 0).invoke(error)
    }

    /** The QR image was made: it is stored and shown. */
    fun onBitmapSuccess(image: ByteArrayOutputStream) {
        ConfirmationCallbacks(this, 2).invoke(image)
    }

    fun onBitmapError(error: Throwable) {
        ConfirmationCallbacks(this, 3).invoke(error)
    }

    /** The fetched status is stored; the key release it allows goes on. */
    fun onUserFetchedSuccess(user: UserDetails) {
        releaseKey()
    }

    /**
     * The form is unlocked before the request lookup, even when no request is found.
     */
    fun releaseKey() {
        fragment?.enableForm()

        // A detached fragment gives a null type and takes the error branch.
        val releaseRequest: KeyReleaseRequestDto? = when (fragment?.confirmationType) {
            ConfirmationType.COMMON ->
                userPrefs
                    .getActiveUser()?.keyReleaseRequest

            // ESIA uses the first key request flagged esia, or null if none matches.
            ConfirmationType.ESIA ->
                userPrefs
                    .getActiveUser()?.keyRequestsBody
                    ?.keyRequests
                    ?.firstOrNull { it.esia }

            else -> {
                Timber.e("ConfirmationPresenter: Confirmation type == null")
                null
            }
        }

        // Navigation happens only when a request was found: this screen is popped, and the
        // certificate screen opens with the request's id and releasedKeyId.
        releaseRequest?.let {
            fragment?.run {
                parentFragmentManager.popBackStack()
                ShowingCertificateFragment.show(parentFragmentManager, false, it.id, it.releasedKeyId, it, false)
            }
        }
    }
}
