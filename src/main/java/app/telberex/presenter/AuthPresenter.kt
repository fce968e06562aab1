package app.telberex.presenter

import android.app.Application
import androidx.lifecycle.D_2
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.TelbeRexUseCase
import app.credential.util.observeOnMain
import app.credential.util.subscribeOnIo
import app.sync2.FetchStatusRepository
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import timber.log.Timber
import ui.confirmation.support.ImageEncoder
import user.details.UserDetails

class AuthPresenter( app: Application,  val userPrefs: UserPrefsRepository,  val telbeRex: TelbeRexUseCase,  val pinCodeHolder: UserPinCodeHolder,  val authCertificatePrefs: AuthCertificateStore,  val imageGenerator: ImageEncoder,  val fetchStatus: FetchStatusRepository) : BaseViewModel(app) {

    /**
     * The initial state shows the progress indicator until the first result arrives.
     */
    val progress: D_2<TelbeRexState> = D_2()

    init {
        progress.j(TelbeRexState(isProgressVisible = true))
    }

    /**
     * Loading is hidden before base handling so a failure does not leave the indicator shown.
     */
    override fun handleOnError( e: Throwable) {
        hideLoading()
        super.handleOnError(e)
    }


    override fun handleHttpError( e: HttpException) {
        val response = e.response()
        // When there is no response, the error is neither handled here nor passed to the base
        // class.
        if (response != null) {
            // A not yet approved request asks the user for confirmation instead of reporting an error
            if (ResponseError.fromResponse(response).errorType() == ResponseError.Type.NOTAPPROVED) {
                state.m(ShowConfirmationEvent())
            } else super.handleHttpError(e)
        }
    }

    fun hideLoading(){
        val s = progress.d()
        // A present state is replaced with one that has progress hidden, and an absent state stays
        // null.
        progress.k((if (s != null){
            TelbeRexState(isProgressVisible = false)
        } else null))

        state.m(HideProgressEvent)
    }

    fun showLoading(){
        val s = progress.d()
        progress.k((if (s != null){
            TelbeRexState(isProgressVisible = true)
        } else null))

        state.m(ShowProgressEvent)
    }

    
    private suspend fun loadUser(): UserDetails? {
        val k1 = userPrefs.requireActiveUser()
        val pin = pinCodeHolder.requirePinCode()
        // Network calls made by the use case are wrapped by this view model's safeApiCall.
        val j = telbeRex.fetchStatusAndKeyRequests(k1,pin,getApplication(),::safeApiCall)
        return j
    }

    suspend fun updateCrt(){
        showLoading()
        Timber.d("AuthPresenter: continue auth crt update: telbeRex")
        // Only the load runs on the IO dispatcher, and the state updates below run back in the
        // caller's context.
        val x = withContext(Dispatchers.IO) { loadUser() }
        // If no user is returned, no event is emitted.
        x?.let {
            val s = progress.d()
            progress.k((if (s != null){
                TelbeRexState(isProgressVisible = false)
            } else null))

            state.m(CrtReleased(it))
        }
    }

    suspend fun createAuthRequest() {
        showLoading()
        Timber.d("AuthPresenter: continue auth crt update: create request")
        val k = userPrefs.requireActiveUser()
        val response = telbeRex.fetchUpgradeResponse(::safeApiCall, k)

        // Without a response or a body, the user state is not loaded.
        if (response != null && response.body() != null) {

            val disposable = fetchStatus.loadUserState(userPrefs).subscribeOnIo().observeOnMain()
                .subscribe(Consumer<UserDetails>(PresenterAction(3, this)), Consumer<Throwable>(PresenterAction(4, this)))
            // The subscription is tracked in disposables rather than left unreferenced.
            disposables.add(disposable)
        }
    }
}
