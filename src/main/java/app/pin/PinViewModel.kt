/*
 * Holds the PIN screen state. onEvent records the incoming string and sets hasPin to whether it is
 * non-blank. loadPinState runs a session request for the active user and observes the result on
 * the main thread. PinCallback instances bound to this model handle its errors and profile
 * results, writing into pinState and hasPin.
 */
package app.pin

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.background.RequestCallable
import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import app.error.EmptyParcelable
import app.navigation.DeferredAction
import app.profile.items.ActionTask
import app.profile.items.UserSessionState
import app.profile.state.ProfileListState
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.viewmodel.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.PublishSubject
import profiles.ParcelableString

class PinViewModel(val interactor: UserSessionState, val pinCodePrefs: PinCodeStore,
                   val pinCodeHolder: UserPinCodeHolder, application: Application) : BaseViewModel(application) {
    var pinInfo: ParcelableString? = null
    var hasPin = false
    val pinState: MutableLiveData<ProfileListState> = MutableLiveData()
    val events3 = PublishSubject.create<String>()

    override fun onEvent(event: EmptyParcelable) {
        // A null event passes the nullable cast but then throws at the !! below.
        pinInfo = event as ParcelableString?
        val tag = pinInfo!!.value
        if (tag == null || tag.isBlank()) {
            hasPin = false
        } else {
            hasPin = true
        }
    }

    fun loadPinState() {
        val userSessionState = interactor
        val invoke = userSessionState.userPrefs.getActiveUser()
        // Stays -1 when there is no active user, and both requests below still run with it.
        var userId = -1
        if (invoke != null) {
            userId = invoke.id
        }
        val generateSessionIdRequest = RequestCallable(userId, 5, userSessionState)
        // doOnComplete runs the ActionTask only after the callable finishes without error.
        val sessionIdParameters = Completable.fromCallable(generateSessionIdRequest).doOnComplete(ActionTask(userId, 0, userSessionState))

        val z = ObservableUtils.wrap(sessionIdParameters)

        val disposable = SubscriptionFactory.subscribe(z.observeOn(AndroidSchedulers.mainThread()),
            { PinCallback(this, 0)(it) }, { DeferredAction(19, this)() }
        )
        disposables.add(disposable)
    }
}
