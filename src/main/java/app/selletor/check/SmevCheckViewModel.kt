/*
 * Holds the UI state for the SMEV check screen and reacts to server results. Construction seeds
 * the state from the active user's stored SMEV results and posts a StatusUpdatedState.
 * checkSmevStatus reloads the user and hands success and failure to ResultHandler, which writes
 * stateBacking. HTTP errors map to screen events by error-type ordinal, and one ordinal starts a
 * balance request whose success opens a payment page.
 */
package app.selletor.check

import android.app.Application
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.upload.FragmentResultCallback
import app.credential.util.ObservableUtils
import app.error.ErrorEventFromStringRes
import app.sync2.FetchStatusRepository
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto
import retrofit2.HttpException
import ui.confirmation.support.ImageEncoder

class SmevCheckViewModel(
    application: Application,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
    val userPrefs: UserPrefsRepository,
    val balanceUseCase: QrTelbeRexFlow,
    val userPinCodeHolder: UserPinCodeHolder,
    val authCertificateUseCase: AuthCertificateUseCase,
    val authCrtPrefs: AuthCertificateStore,
    val imageGenerator: ImageEncoder,
) : BaseViewModel(application) {

    /**
     * state is the same object as stateBacking, so writes through either name are identical; it
     * starts with an empty comment, no checks and both flags false.
     */
    val stateBacking: MutableStateFlow<UiState> = MutableStateFlow(
        UiState("", false, emptyList(), false)
    )
    val state: MutableStateFlow<UiState> = stateBacking

    init {
        val userDetails = userPrefs.requireActiveUser()
        val current = state.value
        // The comment text and the failure rule match ResultHandler id 0, but here they come from
        // the stored user rather than a fresh fetch.
        val smevResults = userDetails.smevResults
        val comment = joinDtoNames(smevResults)
        val isInFailure = smevResults?.any {
            it?.resolveStatus() in listOf(
                SmevStatus.NOT_VERIFIED,
                SmevStatus.REJECTED,
                SmevStatus.ERROR
            )
        } ?: false
        state.value = current.copy(
            comment = comment,
            checks = smevResults ?: emptyList(),
            isInFailure = isInFailure
        )
        getUiEvent().postEvent(StatusUpdatedState(userDetails))
    }

    override fun handleHttpError(t: HttpException) {
        val response = t.response()
        val responseError = if (response != null) {
            ResponseError.fromResponse(response)
        } else {
            ResponseError.unknown()
        }
        // Dispatch on the ordinal of ResponseError.Type
        when (responseError.errorType().ordinal) {
            22 -> getUiEvent().postEvent(JalviLiaState)
            21 -> getUiEvent().postEvent(RefreshState)
            7, 8 -> getUiEvent().postEvent(KeysCheckState)
            // Ordinal 10 shows progress and builds a QR auth request from the active user's QR
            // code; with no active user it returns early and inProgress stays true.
            10 -> {
                stateBacking.value = state.value.copy(inProgress = true)
                val user = userPrefs.getActiveUser() ?: return
                val request = ObservableUtils.observeSingleOnMain(
                        ObservableUtils.subscribeSingleOnIo(
                            balanceUseCase.buildQrAuthRequest(user.qrCode)
                        )
                    )
                    .doOnEvent { result, error -> FragmentResultCallback(5, this).invoke(result, error) }
                val observer = request.subscribe(
                    { onBalanceFetchSuccess(it as Pair<String, String>) },
                    this::handleOnError
                )
                disposables.add(observer)
            }

            // Unlike the other mapped cases, 14 keeps the base error handling and posts
            // CheckResultState after it.
            14 -> {
                super.handleHttpError(t)
                getUiEvent().postEvent(CheckResultState)
            }

            4 -> getUiEvent().postEvent(ErrorEventFromStringRes(R.string.expired_session_error))
            11 -> getUiEvent().postEvent(RestartState)
            else -> super.handleHttpError(t)
        }
    }

    /** Fetches the user's status once; the SMEV results come back through ResultHandler 0. */
    fun checkSmevStatus() {
        // inProgress is set before subscribing. doFinally resets it through ResultHandler 1
        // whether the load succeeds or fails, and failures also reach ResultHandler 2.
        stateBacking.value = state.value.copy(inProgress = true)
        val disposable = ObservableUtils.observeOnMain(fetchStatusAndKeyRequests.loadUserState(userPrefs))
            .doFinally { ResultHandler(this, 1)(null) }
            .subscribe({ ResultHandler(this, 0)(it) }, { ResultHandler(this, 2)(it) })
        disposables.add(disposable)
    }

    /** The payment page (second of the pair) opens once the balance is fetched. */
    fun onBalanceFetchSuccess(result: Pair<String, String>) {
        stateBacking.value = state.value.copy(inProgress = false)
        getUiEvent().postEvent(PaymentNeededState(result.second))
    }

    companion object {
        // Empty or missing messages are appended as "null"
        @JvmStatic
        fun joinDtoNames(list: List<SmevResultDto?>?): String {
            // Each entry appends its message plus ", ", so the result keeps a trailing separator.
            // For entries with "A", an empty message and null, it yields "A, null, null, ". A null
            // or empty list yields an empty string.
            var result = ""
            list?.forEach { smevResultDto ->
                val errorMessage = if (smevResultDto?.errorMessage.isNullOrEmpty()) {
                    null
                } else {
                    smevResultDto?.errorMessage
                }
                result += errorMessage + ", "
            }
            return result
        }
    }
}
