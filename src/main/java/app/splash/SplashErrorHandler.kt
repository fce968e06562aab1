/*
 * Presenter for the splash screen that runs the server certificate check and routes its outcome.
 * loadServerCert builds a ServerCrtTask, runs it on the IO scheduler and delivers the result on
 * the main thread. A FragmentResultCallback sees every success or error, a DispatchAdapter takes
 * successes, and handleError takes failures. A clock-related failure (an SSL handshake error or a
 * TIME response error) opens the system-time dialog, whose listener runs SplashInitAction; any
 * other failure shows the generic error handler.
 */
package app.splash

import app.certificate4.DispatchAdapter
import deeplink.LinkParser
import app.keyrelease.ReleasedKeyStore
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.ui.splashscreen.SplashFragment
import app.presenter.BasePresenter
import retrofit2.HttpException
import app.sync2.ServerCrtTask
import app.sync2.SyncContext
import app.upload.FragmentResultCallback
import app.user.PinCodeStore
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.net.ssl.SSLHandshakeException

class SplashErrorHandler(
    view: SplashFragment,
    val userPrefs: UserPrefsRepository,
    val pinCodePrefs: PinCodeStore,
    val deepLinkHandler: LinkParser,
    val releasedKeysPrefs: ReleasedKeyStore,
    val fetchServerCert: SyncContext,
) : BasePresenter(view) {

    /**
     * The splash screen this handler serves; null once the view is gone.
     */
    val fragment: SplashFragment?
        get() = view as SplashFragment?

    /**
     * Runs once the splash has shown for its minimum time: the server certificate check decides
     * the next step.
     */
    fun onResume() {
        loadServerCert()
    }

    /**
     * The error dialog was closed: the check is tried again.
     */
    fun onErrorDialogDismissed() {
        loadServerCert()
    }


    /**
     * When the dialog's listener fires, SplashInitAction restarts the splash flow.
     */
    override fun handleResponseError(responseError: ResponseError) {
        if (responseError.errorType() == ResponseError.Type.TIME) {
            (view as SplashFragment?)?.let {
                it.aboutChangeSystemTimeDialog().listener = { SplashInitAction(it, 1).invoke() }
            }
        } else {
            (view as SplashFragment?)?.showErrorHandler()
        }
    }

    override fun handleError(error: Throwable) {
        // A TLS handshake failure gets the same system-time dialog as a TIME response error.
        if (error is SSLHandshakeException) {
            (view as SplashFragment?)?.let {
                it.aboutChangeSystemTimeDialog().listener = { SplashInitAction(it, 1).invoke() }
            }
            return
        }
        if (error is HttpException) {
            val response = error.response()
            val responseErrorFromResponse : ResponseError
            if (response != null) {
                // The HTTP response body is turned into a ResponseError; when no response is
                // attached, the unknown error is used instead.
                responseErrorFromResponse = ResponseError.Companion.fromResponse(response);
            } 
            else {
                responseErrorFromResponse = ResponseError.Companion.unknown();
            }
            this.handleResponseError( responseErrorFromResponse)
            return
        } else {
            (view as SplashFragment?)?.showErrorHandler()
            return
        }
    }
    

    fun loadServerCert() {
        val fetch = fetchServerCert
        var task = ServerCrtTask(fetch, false, 0)

        @Suppress("UNCHECKED_CAST")
        val call = Single.defer { task.call() as Single<Any> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val temp = FragmentResultCallback(12,this)

        // doOnEvent fires on both success and error, on the main thread, before the subscriber's
        // handlers run.
        val mappedCall = call.doOnEvent { value: Any?, error: Throwable? -> temp.invoke(value, error) }
        var successHandler = DispatchAdapter(9,this)

        val consumer2 = mappedCall.subscribe({ value: Any -> successHandler.accept(value) }, { error: Throwable -> handleError(error) })
        // Each call adds a new subscription, so retries from dialog dismissal add up in
        // disposables.
        disposables.add(consumer2)
    }
    

}
