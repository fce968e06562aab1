/*
 * Handles a tap on a profile row in one of two modes fixed at construction. Mode 0 resets the
 * active user and pin code, activates the tapped profile, then posts either an authorization
 * request or a deletion confirmation. Any other mode opens the tapped profile unless it is
 * blocked. The holder's current item and listener are read at click time, so the holder must be
 * bound before any click. Every outcome reaches the UI as events posted to the listener's state.
 */
package accounts.list

import android.view.View
import app.error.ShowMessageEvent
import profileevents.AuthRequiredEvent as AuthorizationRequired
import profileevents.BlockedProfileSelected
import profileevents.ConfirmProfileDeletion
import profileevents.OpenProfileEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable

/** Click listener to handle clicks on [UserViewHolder]. */
class ActionClickListener(private val holder: UserViewHolder, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // UserViewHolder passes 0 for its contentLayout and 1 for its frontLayout; any non-zero
        // value takes the else branch.
        when (mode) {
            0 -> {
                val listener = holder.listener
                val item = holder.currentItem
                val repository = listener.interactor
                // Deactivation and pin clearing run before the tapped user is activated, so that
                // activation is not undone by them.
                repository.userPrefs.deactivateAllUsers()
                repository.pinCodeHolder.clearPinCode()
                val userId = item.userId
                repository.userPrefs.activateUserByQr(userId)
                // A blocked user skips the authorization path and goes straight to deletion
                // confirmation, even when checkIsGalreTix returns true.
                if (repository.checkIsGalreTix(userId) && !item.isUserBlocked) {
                    // Two events are posted in order: a message first, then the authorization
                    // request.
                    listener.getState().postEvent(ShowMessageEvent("\u0414\u043b\u044f \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u043f\u0440\u043e\u0444\u0438\u043b\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u043e\u0432\u0430\u0442\u044c\u0441\u044f"))
                    listener.getState().postEvent(AuthorizationRequired)
                } else {
                    listener.getState().postEvent(ConfirmProfileDeletion)
                }
            }
            else -> {
                val item = holder.currentItem
                val listener = holder.listener
                if (!item.isUserBlocked) {
                    val repository = listener.interactor
                    val userId = item.userId
                    // Activation is wrapped in a Completable that subscribes and observes on the
                    // main thread. OpenProfileEvent is posted only after activation completes
                    // without throwing; any error goes to handleOnError instead.
                    val disposable = Completable.fromAction { repository.userPrefs.activateUserByQr(userId) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ listener.getState().postEvent(OpenProfileEvent) }, { listener.handleOnError(it) })
                    // The subscription is kept in the listener's disposables so it can be disposed
                    // together with them.
                    listener.disposables.add(disposable)
                } else {
                    // A blocked profile is not activated; only an event is posted.
                    listener.getState().postEvent(BlockedProfileSelected)
                }
            }
        }
    }
}
