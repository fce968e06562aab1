/*
 * Base presenter that holds a nullable view and a CompositeDisposable and turns request failures
 * into view calls. executeRequest runs a suspending block on the given context and returns the
 * Response only when its raw HTTP status is successful. Otherwise it posts handleError to the
 * hosting Fragment's activity on the UI thread and returns null. handleError sends an
 * HttpException through ResponseError to handleResponseError, sends an SSL handshake failure to
 * the system-time dialog, and shows any other error as a message.
 */
package app.presenter

import androidx.fragment.app.Fragment
import app.credential.util.ErrorMessages
import presenter.BaseView
import presenter.Presenter
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import javax.net.ssl.SSLHandshakeException

abstract class BasePresenter(view: BaseView?) : Presenter {
    var view: BaseView? = view
    var disposables: CompositeDisposable = CompositeDisposable()

    override fun attachView(view: BaseView) {
        // A fresh container is needed after destroy(), because an RxJava CompositeDisposable that
        // was disposed disposes anything added to it at once.
        disposables = CompositeDisposable()
        this.view = view
    }

    override fun detachView() {

    }

    override fun onViewReady() {}

    override fun destroy() {
        // After this, every view?. call in this class does nothing until attachView supplies a
        // view again.
        disposables.dispose()
        view = null
    }

    open fun handleResponseError(e: ResponseError) {
        // A TIME error opens the system-time dialog in place of a message, and every other type
        // shows e.stringRes.
        when (e.errorType()) {
            ResponseError.Type.TIME -> view?.aboutChangeSystemTimeDialog()
            else -> view?.showMessageRes(e.stringRes)
        }
    }

    open fun handleError(error: Throwable) {
        if (error is HttpException) {
            // An HttpException without a response is treated as ResponseError.unknown().
            val responseError: ResponseError = error.response()?.let {
                // The ResponseError is built from the HTTP response that the exception carries.
                ResponseError.fromResponse(it)
            } ?: ResponseError.unknown()
            // The UI reaction happens before logging, so a subclass that overrides
            // handleResponseError changes what the user sees but not what is logged.
            handleResponseError(responseError)
            when (responseError.errorType()) {
                ResponseError.Type.NOTAPPROVED, ResponseError.Type.NOTREADY -> Timber.d("HttpException: ${error.response()?.raw()?.request?.url} error:${responseError.errorType()} code=${error.code()}}")
                else -> Timber.d("HttpException: ${error.response()?.raw()?.request?.url} error:${responseError.errorType()} code=${error.code()}}")
            }
        } else if (error is SSLHandshakeException) {
            // A failed TLS handshake gets the same dialog as a TIME response error.
            view?.aboutChangeSystemTimeDialog()
        } else {
            Timber.e("handleOnError: BasePresenter: else type: $error")
            // The message text comes from ErrorMessages.messageOf, and the error is logged at
            // error level first.
            view?.showMessage(ErrorMessages.messageOf(error))
        }
    }

    suspend fun executeRequest(context: CoroutineContext, block: suspend () -> Response<*>?): Response<*>? {
        // runCatching inside withContext turns any Throwable that block throws into a failed
        // Result, so this method returns null in place of throwing.
        val result = withContext(context) { runCatching { block() } }
        when {
            result.isSuccess -> {
                // A success whose value is not a Response ends up at the log line below and
                // returns null. So does an unsuccessful response when the view has no Fragment
                // activity.
                val response = result.getOrNull() as? Response<*>
                if (response != null) {
                    // OkHttp counts codes 200 to 299 as successful, so a 204 is returned to the
                    // caller and a 404 goes to the error branch.
                    if (response.raw().isSuccessful) {
                        return response
                    } else {
                        // Ошибка
                        val activity = (view as? Fragment)?.activity
                        if (activity != null) {
                            // handleError touches the view, so it is posted to the UI thread, and
                            // this method returns null without waiting for it to run.
                            activity.runOnUiThread {
                                handleError(HttpException(response))
                            }
                            return null
                        }
                    }
                }
                Timber.e("несуществующая ошибка $result ${result.getOrNull()}")
                return null
            }

            else -> {
                // If the view is not a Fragment or has no activity, the failure is not shown and
                // only null comes back.
                val activity = (view as? Fragment)?.activity
                if (activity != null) {
                    activity.runOnUiThread {
                        // A failed Result always holds an exception, so the !! cannot hit null
                        // here.
                        handleError(result.exceptionOrNull()!!)
                    }
                }
                return null
            }
        }
        return null
    }
}
