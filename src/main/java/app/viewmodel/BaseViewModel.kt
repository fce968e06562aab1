/*
 * Funnels failures into a lazily created event queue that the UI observes. safeApiCall runs a
 * request block on the given dispatcher and returns only successful Retrofit responses. Failed
 * responses are wrapped in HttpException and, like thrown errors, go through handleOnError. HTTP
 * errors become a string-resource event through ResponseError, and other errors become a throwable
 * event. Subclasses override the toolbar and event hooks, which do nothing here.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.error.EmptyParcelable
import app.error.ErrorEventFromStringRes
import app.error.EventQueueLiveData
import app.error.ThrowableErrorEvent
import app.presenter.StateOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

open class BaseViewModel(application: Application) : AndroidViewModel(application), StateOwner {

    /**
     * lazy delays creating the queue until getState or one of its aliases first asks for it.
     */
    val stateHolder = lazy { EventQueueLiveData() }

    override fun onEvent(event: EmptyParcelable) {}

    override fun getState(): EventQueueLiveData =
        stateHolder.value

    /** The same event queue under the names some view models use. */
    fun events(): EventQueueLiveData = getState()

    fun getUiEvent(): EventQueueLiveData = getState()

    /**
     * Holds Rx subscriptions for subclasses; because it is a var, it can be replaced with a fresh
     * container.
     */
    var disposables = CompositeDisposable()

    open fun onToolbarHomeClick(item: ToolbarHomeItem) {}

    open fun onToolbarAction(item: ToolbarActionItem) {}

    open fun handleOnError(error: Throwable) {
        if (error is HttpException)
            handleHttpError(error)
        else {
            Timber.e("handleOnError: BaseVM: $error")
            getState().postEventAsync(ThrowableErrorEvent(error))

        }
    }
    protected open fun handleHttpError(t: HttpException) {
        val response = t.response()
        // With no response attached, ResponseError.unknown() is used, so an event is still posted.
        val error = if (response != null) ResponseError.fromResponse(response) else ResponseError.unknown()
        when (error.errorType()) {
            ResponseError.Type.NOTREADY,
            ResponseError.Type.NOTAPPROVED ->
                Timber.d("HttpException: ${response?.raw()?.request?.url} error:${error.errorType()} code=${response?.code()}}")
            else -> Timber.d("HttpException: ${response?.raw()?.request?.url} error:${error.errorType()} code=${response?.code()}}")
        }
        // Every HTTP error, whatever its type, ends in an event carrying that type's string
        // resource.
        getState().postEventAsync(ErrorEventFromStringRes(error.errorType().errorString))
    }

    suspend fun safeApiCall(
        dispatcher: CoroutineDispatcher,
        block: suspend () -> Any?,
    ): Response<*>? {
        // runCatching inside withContext catches the block's exceptions on the dispatcher, so they
        // come back as a failed Result and do not propagate to the caller.
        val result = withContext(dispatcher) { runCatching { block() } }
        return when {
            result.isSuccess -> {
                // A successful block whose value is not a Response, such as one returning Unit,
                // gives null and is only logged.
                val data = result.getOrNull() as? Response<*>
                if (data != null) {
                    if (data.isSuccessful) {
                        data
                    } else {
                        handleOnError(HttpException(data))
                        null
                    }
                } else {
                    Timber.e("несуществующая ошибка $result ${result.getOrNull()}")
                    null
                }
            }
            else -> {
                // A failed Result always carries an exception, so the !! cannot throw here.
                handleOnError(result.exceptionOrNull()!!)
                null
            }
        }
    }
}
