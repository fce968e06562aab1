package app.presenter

import androidx.fragment.app.x_2
import app.coroutines.CoroutineLauncher
import app.coroutines.ExecutionContext
import app.credential.util.ErrorMessages
import app.functions.RequestCall
import app.mvp.Presenter
import app.mvp.PresenterView
import app.remote.GuardedRequest
import app.remote.RequestFailure
import app.remote.RequestSuccess
import app.rx.DisposableBag
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import javax.net.ssl.SSLHandshakeException

abstract class BasePresenter(view: PresenterView?) : Presenter {
    var view: PresenterView? = view
    var disposables: DisposableBag = DisposableBag()

    override fun attachView(view: PresenterView) {
        disposables = DisposableBag()
        this.view = view
    }

    override fun detachView() {

    }

    /**
     * After destroy the view is null, so every later view?. call in the error handlers does
     * nothing.
     */
    override fun destroy() {
        disposables.disposeAll()
        view = null
    }

    open fun handleResponseError(e: ResponseError) {
        when (e.errorType()) {
            ResponseError.Type.TIME -> view?.showTimeError()
            else -> view?.showErrorRes(e.getStringRes())
        }
    }

    open fun handleError(error: Throwable) {
        if (error is HttpException) {
            // An HttpException without a response is treated as ResponseError.defaultError().
            val responseError: ResponseError = error.response()?.let {
                ResponseError.fromResponse(it)
            } ?: ResponseError.defaultError()
            handleResponseError(responseError)
            when (responseError.errorType()) {
                ResponseError.Type.NOTAPPROVED, ResponseError.Type.NOTREADY -> Timber.d("HttpException: ${error.response()?.raw()?.request?.url} error:${responseError.errorType()} code=${error.code()}}")
                else -> Timber.d("HttpException: ${error.response()?.raw()?.request?.url} error:${responseError.errorType()} code=${error.code()}}")
            }
        } else if (error is SSLHandshakeException) {
            // An SSL handshake failure shows the same time error as ResponseError.Type.TIME.
            view?.showTimeError()
        } else {
            Timber.b("handleOnError: BasePresenter: else type: $error")
            view?.showErrorMessage(ErrorMessages.messageOf(error))
        }
    }

    suspend fun executeRequest(context: ExecutionContext, block: RequestCall): Response<*>? {
        when (val result = CoroutineLauncher.runWithContext(context, GuardedRequest(block, null))) {
            is RequestSuccess -> {
                // A success whose value is not a Response ends up at the log line below and
                // returns null. So does an unsuccessful response when the view has no x_2
                // activity.
                val response = result.value as? Response<*>
                if (response != null) {
                    if (response.raw().isSuccessful) {
                        return response
                    } else {
                        // Ошибка
                        val activity = (view as? x_2)?.x()
                        if (activity != null) {
                            // The error is handled through runOnUiThread because handleError calls
                            // into the view.
                            activity.runOnUiThread {
                                handleError(HttpException(response))
                            }
                            // Null is returned at once, and handleError may run only after this
                            // method has returned.
                            return null
                        }
                    }
                }
                Timber.b("несуществующая ошибка $result ${result.value}")
                return null
            }

            is RequestFailure -> {
                val activity = (view as? x_2)?.x()
                // A failure with no activity is not passed to handleError; null is still returned.
                if (activity != null) {
                    activity.runOnUiThread {
                        handleError(result.error)
                    }
                }
                return null
            }
        }
        return null
    }
}
