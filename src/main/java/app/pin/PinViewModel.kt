package app.pin

import android.app.Application
import androidx.lifecycle.D_2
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
import profiles.ParcelableString

class PinViewModel(val interactor: UserSessionState, val pinCodePrefs: PinCodeStore,
                   val pinCodeHolder: UserPinCodeHolder, application: Application) : BaseViewModel(application) {
    var pinInfo: ParcelableString? = null
    var hasPin = false
    val pinState: D_2<ProfileListState> = D_2()
    val events3 = U5.d_2()

    override fun onEvent(event: EmptyParcelable) {
        // Any event that is not a ParcelableString fails this cast, and a null event fails on the
        // next line.
        pinInfo = event as ParcelableString?
        val tag = pinInfo!!.value
        // hasPin is true only for a non-null, non-blank tag.
        if (tag == null || tag.isBlank()) {
            hasPin = false
        } else {
            hasPin = true
        }
    }

    fun loadPinState() {
        val userSessionState = interactor
        val invoke = userSessionState.getUserPrefs().getUserDetails()
        // Falls back to -1 when there are no user details; both requests below receive it.
        var userId = -1
        if (invoke != null) {
            userId = invoke.id
        }
        val generateSessionIdRequest = RequestCallable(userId, 5, userSessionState)
        val sessionIdParameters = F5.b_2(0, generateSessionIdRequest).c(ActionTask(userId, 0, userSessionState))

        val z = ObservableUtils.wrap(sessionIdParameters)

        // Errors go to PinCallback kind 0, which logs them and then calls handleOnError.
        val disposable = SubscriptionFactory.subscribe(F5.a_2(2, z, y5.b_2.a()),
            PinCallback(this, 0), DeferredAction(19, this)
        )
        compositeDisposable.b(disposable)
    }
}
