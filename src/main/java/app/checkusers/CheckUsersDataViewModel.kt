/*
 * Drives the signed-QR step of the user-data check screen and routes its HTTP errors to screen
 * events. generateSignedQr calls GostKeys.createKeyPair with the active user's algorithm and QR
 * string, stores the keys with the PIN through AuthCertificateStore, then renders the QR image on
 * an IO thread. ViewModelResultHandler takes the image or the error back on the main thread and
 * continues the chain. The inProgress flag in the shared UiState is set when each network step
 * starts and cleared when it succeeds or fails. handleHttpError maps server error types to events;
 * for paymentMtikNeeded it runs buildQrAuthRequest, and the second string of the result becomes a
 * PaymentNeeded event.
 */
package app.checkusers

import android.app.Application
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.crypto.gost.KeyAlgorithm
import app.error.ErrorEventFromStringRes
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import checkusers.ErrorState
import checkusers.LoadingState
import checkusers.RestartEvent
import checkusers.RetryEvent
import checkusers.ShowErrorEvent
import gost.GostKeys
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import ui.confirmation.support.ImageEncoder

class CheckUsersDataViewModel constructor(
    application: Application,
    val userPrefs: UserPrefsRepository,
    val userPinCodeHolder: UserPinCodeHolder,
    val authCertificateUseCase: AuthCertificateUseCase,
    val authCrtPrefs: AuthCertificateStore,
    val imageGenerator: ImageEncoder,
    val balanceUseCase: QrTelbeRexFlow
) : BaseViewModel(application) {

    /**
     * ViewModelResultHandler writes this flow directly as well as this class; state is a read-only
     * view of the same object, so collectors see both writers' updates.
     */
    val mutableState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = mutableState

    init {
        // Replaces the default UiState at construction, so the first value collectors get already
        // holds the active user's data, with inProgress false.
        mutableState.value = UiState(
            userData = userPrefs.requireActiveUser().userData
        )
    }

    // Подписывает данные активного пользователя, сохраняет подпись и строит изображение QR
    fun generateSignedQr() {
        // Set before any work starts. It is cleared later by ViewModelResultHandler, either when
        // image creation fails or when the auth status check ends.
        mutableState.value = state.value.copy(inProgress = true)
        val pin = userPinCodeHolder.getPinCode().toString()
        val user = userPrefs.requireActiveUser()
        val algorithm = KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm)
        // The input is the UTF-8 bytes of the user's QR string, so the same QR string and
        // algorithm give createKeyPair the same input.
        val signed = GostKeys.createKeyPair(algorithm, user.qrCode.toByteArray(Charsets.UTF_8))
        val activeUser = userPrefs.requireActiveUser()
        // copyOf gives the store its own arrays, separate from the ones held by the key pair
        // object.
        val privateKey = signed.getPrivateKey()!!.copyOf()
        val publicKey = signed.getPublicKey()!!.copyOf()
        // The keys are saved before the image is rendered, so they are stored even if image
        // creation then fails.
        authCrtPrefs.saveCertificate(activeUser, null, privateKey, publicKey, pin)
        // Rendering runs on the IO scheduler and results arrive on the main thread. Mode 1
        // receives the encoded image stream and mode 0 receives the error.
        val disposable = imageGenerator.createImageFlow(userPrefs.requireActiveUser())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ViewModelResultHandler(this, 1)::invoke, ViewModelResultHandler(this, 0)::invoke)
        disposables.add(disposable)
    }

    /**
     * Runs on the main thread with the buildQrAuthRequest result. Only its second string is used,
     * as the url of the PaymentNeeded event.
     */
    private fun onBalanceFetchSuccess(result: Pair<String, String>) {
        mutableState.value = state.value.copy(inProgress = false)
        getState().postEvent(PaymentNeeded(result.second))
    }

    override fun handleHttpError(t: HttpException) {
        val response = t.response()
        val error = if (response != null) {
            ResponseError.fromResponse(response)
        } else {
            // Used when the HttpException carries no response, so the when below still has an
            // error type to switch on.
            ResponseError.unknown()
        }
        when (error.errorType()) {
            ResponseError.Type.errorAlreadyApproved -> getState().postEvent(RetryEvent)
            ResponseError.Type.errorDeclined -> getState().postEvent(LoadingState)
            ResponseError.Type.auth_has_other_requests -> getState().postEvent(
                ErrorState
            )
            ResponseError.Type.authRequestsMax -> getState().postEvent(ErrorState)
            ResponseError.Type.paymentMtikNeeded -> {
                // With no active user, the branch returns without setting inProgress and without
                // posting any event.
                val user = userPrefs.getActiveUser() ?: return
                mutableState.value = state.value.copy(inProgress = true)
                val disposable = balanceUseCase.buildQrAuthRequest(user.qrCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        mutableState.value = state.value.copy(inProgress = false)
                    }
                    .subscribe(::onBalanceFetchSuccess, ::handleOnError)
                disposables.add(disposable)
            }
            ResponseError.Type.errorUserDeleted -> {
                // The base handling runs first, and RestartEvent is posted only after it returns.
                super.handleHttpError(t)
                getState().postEvent(RestartEvent)
            }
            ResponseError.Type.errorSameUserAlreadyExists -> getState().postEvent(
                ErrorEventFromStringRes(
                    R.string.error_same_user_already_exists))
            ResponseError.Type.errorDuplicateKeyId -> getState().postEvent(ShowErrorEvent)
            else -> super.handleHttpError(t)
        }
    }
}
