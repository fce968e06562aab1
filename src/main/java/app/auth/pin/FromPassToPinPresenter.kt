/*
 * Runs the password step of a FromPassToPinFragment. checkPassword first locks the UI, then sends
 * the stored user's QR code, the password and the optional SMS code, and passes the login flag to
 * DocumentsCallbackDispatcher instances. Server errors come back through handleResponseError. Each
 * step reads the view as a nullable fragment, so UI work is skipped once the view is gone.
 */
package app.auth.pin

import android.view.View
import app.certificate2.ViewUtils
import app.credential.util.ProfilesListLauncher
import app.credential.util.ObservableUtils
import app.di2.ActionHandler
import app.di8.SessionApiHolder
import app.auth.upgrade.ServerCrtCheckFlow
import app.presenter.BasePresenter
import app.ui.callbacks.DocumentsCallbackDispatcher
import app.user.BlockedUsersStore
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_password.FetchCheckPassword
import me.sign.ui.frompasstopin.FromPassToPinFragment
import timber.log.Timber

class FromPassToPinPresenter(
    view: FromPassToPinFragment,
    val userId: Int,
    private val fetchSmsCode: SessionApiHolder,
    private val authUseCase: ServerCrtCheckFlow,
    val userPrefs: UserPrefsRepository,
    val restrictedUsersPrefs: BlockedUsersStore,
): BasePresenter(view) {

    /**
     * The error's message is always shown first, and only then does the code branch on the error
     * type.
     */
    override fun handleResponseError(responseError: ResponseError) {
        (view as FromPassToPinFragment?)?.showMessageRes(responseError.stringRes)
        when (responseError.errorType()) {
            ResponseError.Type.PLIMIT,
            ResponseError.Type.PSMS -> {
                // Leaves the whole method when the view is gone. Otherwise it re-enables the
                // button, routes SMS receiver events to an ActionHandler, starts the timer and
                // sets errorShown.
                val v = (view as FromPassToPinFragment? ?: return)
                v.requireBinding().firstButton.isEnabled = true
                ViewUtils.show(v.requireBinding().firstGroup)
                val smsReceiverHandler = ActionHandler(10, v)
                v.smsReceiver.listener = { smsReceiverHandler(it) }
                v.requireBinding().headerText.setText(R.string.wait_for_sms)
                v.startTimer()
                v.errorShown = true
            }
            ResponseError.Type.BANNED -> {
                (view as FromPassToPinFragment?)?.let { ViewUtils.clearError(it.requireBinding().nameEditText) }
                // toMutableSet gives a fresh copy to add to, so user id 42 is stored as "42" next
                // to the earlier ids.
                val bannedIds =
                    restrictedUsersPrefs.getBannedUsers().toMutableSet().apply { add("$userId") }
                with(restrictedUsersPrefs.sharedPreferences.edit()) {
                    putStringSet("BANNED_USERS_KEY", bannedIds)
                    apply()
                }
                userPrefs.loadAllUsers()
                (view as FromPassToPinFragment?)?.let {
                    ProfilesListLauncher.launch(
                        it.parentFragmentManager,
                        null
                    )
                }
            }
            else -> {
                Timber.e((view as FromPassToPinFragment?)?.getString(responseError.stringRes))
            }
        }
    }

    /**
     * Hides the progress view before the base handling, so a failed request does not leave it
     * showing.
     */
    override fun handleError(error: Throwable) {
        (view as FromPassToPinFragment?)?.requireBinding()?.progressView?.hideProgress()
        super.handleError(error)
    }

    /**
     * The UI is reset before the user lookup, so it changes even when no request is sent.
     */
    fun checkPassword(password: String, sms: String?) {
        (view as FromPassToPinFragment?)?.run {
            requireBinding().firstButton.isEnabled = false
            timerStarted = false
            requireBinding().progressView.showProgress()
            requireBinding().firstLabelText.visibility = View.GONE
        }
        val user = userPrefs.getUserById(userId)?.toDomain()

        // The request runs only for a stored user that has a QR code. A missing user or a missing
        // code shows the not-saved message instead.
        user?.qrCode?.let { qrCode ->
            val body = FetchCheckPassword.Body(qrCode, password, sms)
            // The response is reduced to its isLoginSuccessful flag, so the success dispatcher
            // receives a Boolean and not the response.
            val checkPasswordRequest = authUseCase.fetchCheckPassword.api
                .checkPassword(body)
                .map { response -> response.isLoginSuccessful }
            val d = ObservableUtils.wrap(
                ObservableUtils.applySchedulers(checkPasswordRequest)
            )
                .subscribe(
                    { DocumentsCallbackDispatcher(this, 13)(it) },
                    { DocumentsCallbackDispatcher(this, 14)(it) }
                )
            // Storing the subscription in disposables lets it be disposed together with the
            // presenter's other subscriptions.
            disposables.add(d)
        } ?: run {
            (view as FromPassToPinFragment?)?.showMessage("Пользователь не сохранён")
        }
    }
}
