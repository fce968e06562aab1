package ui.confirmation.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.archive.CoroutineErrorHandler
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.TelbeRexUseCase
import app.callrefs.PresenterFunctionRef
import app.certificate2.KeyReleaseNotifier
import app.coroutines.launch
import app.credential.util.ObservableUtils
import app.di8.ModuleInitializer
import app.dialogs.ElroRelDialogs
import app.presenter.BasePresenter
import app.regex.StringUtils
import app.rx.observers.CallbackConsumer
import app.rx.operators.ConstantCall
import app.rx.operators.MappedCall
import app.shared.DefaultHolder
import app.sync2.FetchStatusRepository
import app.user.PinCodeException
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.zxing.WriterException
import io.sentry.Sentry
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.confirmation.UserConfirmationFragment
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
) : BasePresenter<UserConfirmationFragment>(view) {

    /**
     * Обрабатываем ошибки от сервера.
     *
     * @param pError Заведомо не null.
     */
    public override fun handleResponseError(pError: ResponseError) {
        // NOTREADY is not passed to the base handler. If the screen is at least STARTED, the
        // key-release notice is shown with false. Otherwise the error is dropped.
        if (pError.errorType() == ResponseError.Type.NOTREADY) {
            view?.run {
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    C().T()
                    KeyReleaseNotifier.notifyKeyReleased(C(), false)
                }
            }
        } else {
            super.handleResponseError(pError)
        }
    }

    public override fun handleError(pError: Throwable) {
        // The base handler runs first, then reporting by type. Loading is hidden for every error
        // type.
        super.handleError(pError)
        Timber.f(pError)

        // Only PinCodeException shows a message to the user. The other types are logged or
        // reported.
        when (pError) {
            is WriterException -> Sentry.captureException(pError)
            is IllegalStateException -> Timber.c.i(pError)
            is PinCodeException -> view?.let { it.showMessage(it.g0().getString(2131952586)) }
        }
        view?.hideLoading()
    }

    fun checkConfirmationStatus() {
        val lUserDetails: UserDetails = userPrefs
            .requireActiveUser()
        // Missing values fall back to the default holders and then to an empty string, so qrCode
        // and mobilePhone are never null.
        val qrCode = (userPrefs.getActiveUser()?.qrCode
            ?: DefaultHolder.ALTERNATE.delegate as String?)
            .orEmpty()

        val mobilePhone = (userPrefs.getActiveUser()?.mobilePhone
            ?: (DefaultHolder.DEFAULT.delegate as UserDetails?)?.mobilePhone)
            .orEmpty()

        // With neither an active nor a default user, -1 is used, and it is still passed to the
        // certificate store lookups.
        val userId: Int = (userPrefs
            .getActiveUser()
            ?: DefaultHolder.DEFAULT.delegate as UserDetails?
                )?.id ?: -1

        // A blank QR code or phone is only logged. The status check still goes ahead.
        if (StringUtils.isBlank(qrCode) || StringUtils.isBlank(mobilePhone)) {
            Timber.c(IllegalStateException("ConfirmIdentityPresenter: QR($qrCode) и Phone($mobilePhone) не получены"))
        }

        val lUpgradeStatus = authCrtPrefs.getReleaseStatus(userId)

        // An upgrade in progress resumes in a coroutine tied to the view's lifecycle. Without a
        // view, nothing is launched.
        if (lUpgradeStatus is Upgrading) {
            Timber.d("check status for additional release")
            view?.run {
                lifecycleScope.launch(CoroutineErrorHandler(this@UserConfirmationPresenter)) {
                    ConfirmationContinueJob(this@UserConfirmationPresenter, lUserDetails).run()
                }
            }
        } else {
            Timber.d("check status for first release")
            // With a certificate file, the state comes from the fetch repository. Without one,
            // StatusCallable in mode 1 supplies it.
            val lGetStatusUseCase = if (authCrtPrefs.hasCertificateFile(userId)) {
                fetchStatusAndKeyRequests.loadUserState(userPrefs)
            } else {
                ConstantCall(StatusCallable(this, 1), 0)
            }

            // Work is subscribed on IO and results are observed on the main thread, so the
            // callbacks can update the view.
            val lScheduled = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(lGetStatusUseCase))
            val lWithModule = MappedCall(lScheduled, io.sentry.util.a_2(16, ModuleInitializer(3)), 0)
            val lOnSuccess = io.sentry.util.a_2(
                17,
                PresenterFunctionRef(
                    1, this, UserConfirmationPresenter::class.java, "onUserFetchedSuccess",
                    "onUserFetchedSuccess(Lme/sign/core/domain/remote/fetch/api_status/domain/UserDetails;)V", 0, 17
                )
            )
            val lOnError = io.sentry.util.a_2(
                18,
                PresenterFunctionRef(
                    1, this, UserConfirmationPresenter::class.java, "handleOnError",
                    "handleOnError(Ljava/lang/Throwable;)V", 0, 18
                )
            )
            val lObserver = CallbackConsumer(1, lOnSuccess, lOnError)
            lWithModule.subscribe(lObserver)
            // The observer is kept in disposables so it is disposed together with the presenter's
            // other subscriptions.
            disposables.add(lObserver)
        }
    }

    fun releaseKey() {
        // Loading is hidden before the type check, so it stays hidden even when no request is
        // found.
        view?.hideLoading()

        val releaseRequest: KeyReleaseRequestDto? = when (view?.confirmationType) {
            NotificationBinding2.KEY_RELEASE ->
                userPrefs
                    .getActiveUser()?.keyReleaseRequest()

            // Only the first key request flagged esia is used.
            NotificationBinding2.KEY_REQUESTS ->
                userPrefs
                    .getActiveUser()?.keyRequestsBody
                    ?.keyRequests
                    ?.firstOrNull { it.esia }

            else -> {
                Timber.b("ConfirmationPresenter: Confirmation type == null")
                null
            }
        }

        // Nothing is shown when no request matches or when the view is gone.
        releaseRequest?.let {
            view?.run {
                C().T()
                ElroRelDialogs.show(C(), false, it.requestId, it.requestType, it, false)
            }
        }
    }
}
