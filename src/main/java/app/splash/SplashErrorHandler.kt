package app.splash

import calls.ChainedCall
import calls.ConstantCall
import app.certificate4.DispatchAdapter
import consumers.CallbackConsumer
import deeplink.LinkParser
import app.di2.ActionHandler
import app.keyrelease.ReleasedKeyStore
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.ui.splashscreen.SplashFragment
import app.presenter.BasePresenter
import reactive.ResultWrapper
import retrofit2.HttpException
import app.sync2.ServerCrtTask
import app.sync2.SyncContext
import app.upload.FragmentResultCallback
import app.user.PinCodeStore
import app.user.UserPrefsRepository
import app.credential.util.ObservableUtils
import javax.net.ssl.SSLHandshakeException

class SplashErrorHandler(
    view: SplashFragment,
    val userPrefs: UserPrefsRepository,
    val pinCodePrefs: PinCodeStore,
    val deepLinkHandler: LinkParser,
    val releasedKeysPrefs: ReleasedKeyStore,
    val fetchServerCert: SyncContext,
) : BasePresenter<SplashFragment>(view) {

    override fun handleResponseError(responseError: ResponseError) {
        // A time error installs a listener on the fragment's presenter instead of showing the
        // error dialog.
        if (responseError.errorType() == ResponseError.Type.TIME) {
            (view as SplashFragment?)?.let {
                it.getPresenter().timeErrorListener = NotificationBinding2(it, 1)
            }
        } else {
            (view as SplashFragment?)?.showErrorHandlerDialog()
        }
    }

    override fun handleError(error: Throwable) {
        // A failed SSL handshake is handled like a time error.
        if (error is SSLHandshakeException) {
            (view as SplashFragment?)?.let {
                it.getPresenter().timeErrorListener = NotificationBinding2(it, 1)
            }
            return
        }
        if (error is HttpException) {
            val response = error.response()
            val responseErrorFromResponse : ResponseError
            // Without a response body to parse, a generic error is used.
            if (response != null) {
                responseErrorFromResponse = ResponseError.Companion.fromResponse(response);
            } 
            else {
                responseErrorFromResponse = ResponseError.Companion.generic();
            }
            // Routed through handleResponseError so a time error from the server gets the same
            // treatment.
            this.handleResponseError( responseErrorFromResponse)
            return
        } else {
            (view as SplashFragment?)?.showErrorHandlerDialog()
            return
        }
    }
    

    fun loadServerCert() {
        val fetch = fetchServerCert
        var task = ServerCrtTask(fetch, false, 0)

        val call = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(ConstantCall(task, 0)))
        val temp = FragmentResultCallback(12,this)
        val consumer = DispatchAdapter(8,temp)

        // The task result passes through the consumer before reaching the success and failure
        // handlers.
        val mappedCall : ResultWrapper = ChainedCall(1, call, consumer)
        val temp2 =ActionHandler(25,this)
        var successHandler = DispatchAdapter(9,this)
    
        val failureHandler = DispatchAdapter(10,temp2)
        val consumer2 = CallbackConsumer(1, successHandler, failureHandler)
        mappedCall.subscribe(consumer2)
        // Tracked in disposables so the subscription is disposed with the presenter's other
        // subscriptions.
        disposables.add(consumer2)
    }
    

}
