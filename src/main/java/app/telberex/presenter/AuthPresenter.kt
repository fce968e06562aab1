/*
 * Drives the certificate-upgrade step of sign-in as a view model. A progress LiveData of
 * TelbeRexState tracks the spinner and the ESIA flag, and showLoading and hideLoading also post
 * matching events to the shared state. updateCrt runs the upgrade for the active user and PIN on
 * the IO dispatcher, then posts CrtReleased. createAuthRequest fetches an upgrade response, then
 * reloads the user state through RxJava, routing results to PresenterAction ids 3 and 4.
 * Not-approved HTTP errors become a confirmation prompt.
 */
package app.telberex.presenter

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.TelbeRexUseCase
import app.credential.util.ObservableUtils
import app.sync2.FetchStatusRepository
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import timber.log.Timber
import ui.confirmation.support.ImageEncoder
import user.details.UserDetails

class AuthPresenter( app: Application,  val userPrefs: UserPrefsRepository,  val telbeRex: TelbeRexUseCase,  val pinCodeHolder: UserPinCodeHolder,  val authCertificatePrefs: AuthCertificateStore,  val imageGenerator: ImageEncoder,  val fetchStatus: FetchStatusRepository) : BaseViewModel(app) {

    val progress: MutableLiveData<TelbeRexState> = MutableLiveData()

    init {
        // Progress starts visible, so the screen shows the spinner before any call is made.
        progress.value = TelbeRexState(isProgressVisible = true)
    }

    override fun handleOnError( e: Throwable) {
        // Hiding comes first so that a failure does not leave the spinner showing behind the base
        // error handling.
        hideLoading()
        super.handleOnError(e)
    }


    override fun handleHttpError( e: HttpException) {
        val response = e.response()
        // A null response is not handled here: neither the confirmation event nor the base
        // handling runs.
        if (response != null) {
            // A not yet approved request asks the user for confirmation instead of reporting an error
            if (ResponseError.fromResponse(response).errorType() == ResponseError.Type.NOTAPPROVED) {
                getState().postEventAsync(ShowConfirmationEvent())
            } else super.handleHttpError(e)
        }
    }

    fun hideLoading(){
        val s = progress.value
        // postValue lets this run off the main thread. A fresh state is built, so fields other
        // than visibility return to their defaults, and a null state stays null.
        progress.postValue((if (s != null){
            TelbeRexState(isProgressVisible = false)
        } else null))

        getState().postEventAsync(HideProgressEvent)
    }

    fun showLoading(){
        val s = progress.value
        progress.postValue((if (s != null){
            TelbeRexState(isProgressVisible = true)
        } else null))

        getState().postEventAsync(ShowProgressEvent)
    }

    
    /**
     * ESIA sign-in is switched on for the user's signature: the state says so and the ESIA group
     * is shown again in place of the warning.
     */
    fun enableGosBindOnEscuAuth() {
        // This uses value rather than postValue, so it must be called on the main thread. A
        // missing state is first created with progress hidden.
        progress.value = (progress.value ?: TelbeRexState(isProgressVisible = false)).copy(esiaIsOnEu = true)
        getState().postEvent(HideEsiaWarning)
    }

    private suspend fun loadUser(): UserDetails? {
        val k1 = userPrefs.requireActiveUser()
        val pin = pinCodeHolder.requirePinCode()
        // The upgrade receives this view model's safeApiCall as a function reference, and its
        // result may be null.
        val j = telbeRex.upgrade(k1,pin,getApplication(),::safeApiCall)
        return j
    }

    suspend fun updateCrt(){
        showLoading()
        Timber.d("AuthPresenter: continue auth crt update: telbeRex")
        val x = withContext(Dispatchers.IO) { loadUser() }
        // A null user posts nothing, so the spinner shown at the start stays visible.
        x?.let {
            val s = progress.value
            progress.postValue((if (s != null){
                TelbeRexState(isProgressVisible = false)
            } else null))

            getState().postEventAsync(CrtReleased(it))
        }
    }

    suspend fun createAuthRequest() {
        showLoading()
        Timber.d("AuthPresenter: continue auth crt update: create request")
        val k = userPrefs.requireActiveUser()
        val response = telbeRex.fetchUpgradeResponse(::safeApiCall, k)

        // Only a response with a body goes on to reload the user state; otherwise loading stays
        // shown.
        if (response != null && response.body() != null) {

            // Success goes to PresenterAction id 3, which posts UserStateLoadedEvent, and failure
            // goes to id 4, which calls handleOnError. The disposable joins the view model's
            // disposables.
            val disposable = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(fetchStatus.loadUserState(userPrefs)))
                .subscribe(Consumer<UserDetails>(PresenterAction(3, this)), Consumer<Throwable>(PresenterAction(4, this)))
            disposables.add(disposable)
        }
    }
}
