/*
 * Acts as a callback whose behaviour is picked by an integer id, and it casts its argument to the
 * type that id expects. Id 0 saves QR bytes and reruns the certificate update. Ids 1 and 2 log the
 * error and hide loading. Id 3 signals that the user state loaded, and any other id forwards a
 * throwable to the presenter's error handling.
 */
package app.telberex.presenter

import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber
import java.io.ByteArrayOutputStream
import user.details.UserDetails

class PresenterAction(
    private val id: Int,
    val presenter: AuthPresenter
) : (Any?) -> Unit {

    override operator fun invoke(p: Any?) {
        when(id){
            0 -> {
                val bytes = (p as ByteArrayOutputStream).toByteArray()
                presenter.userPrefs.saveQrBitmap(bytes)
                // rxSingle runs the suspend updateCrt on the IO scheduler and delivers results on
                // the main looper through a Handler-backed executor. Failures go to id 2.
                rxSingle { presenter.updateCrt() }.subscribeOn(Schedulers.io()).observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
                    .subscribe({ }, Consumer<Throwable>(PresenterAction(2, presenter)))
            }
            1 -> {
                Timber.e(p as Throwable)
                presenter.hideLoading()
            }
            2 -> {
                Timber.d("handleAccelerometerResult: process error: " + p as Throwable)
                presenter.hideLoading()
            }
            3 -> {
                // The cast only checks the type: any other value throws ClassCastException before
                // the event is posted.
                p as UserDetails
                presenter.getState().postEvent(UserStateLoadedEvent)
            }
            else -> presenter.handleOnError(p as Throwable)
        }
    }


}
