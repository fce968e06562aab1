/*
 * Presents the GalreTix screen: it decides where to send the user after response errors and key
 * request checks, and it turns failures into messages. handleResponseError dispatches on the error
 * type's ordinal, and several branches end in routeByKeyRequests. That method inspects the active
 * user's key requests and released keys to choose one GalreTixAction or ReleaseNavigationAction.
 * Each navigation runs at once when the fragment is at least STARTED; otherwise it is stored in
 * the fragment's pendingAction. handleError reacts by exception type and ends by re-enabling input
 * on an attached view.
 */
package galretix

import androidx.lifecycle.Lifecycle
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.credential.util.ObservableUtils
import app.keyrelease.ReleasedKeyStore
import app.keyrelease2.CallbackAdapter
import app.presenter.BasePresenter
import app.ui.callbacks.ActionInvoker
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import ui.confirmation.support.ImageEncoder
import app.user.PinCodeStore
import app.user.UserNotFoundException
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.WriterException
import io.sentry.Sentry
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.galretix.GalreTixFragment
import timber.log.Timber
import java.net.UnknownHostException

/**
 * The view goes to BasePresenter. The other dependencies are public so that GalreTixAction,
 * GalreTixCallback and GalreTixResultListener can reach them through the presenter.
 */
class GalreTixPresenter(
    view: GalreTixFragment,
    val balanceUseCase: QrTelbeRexFlow,
    val userPrefs: UserPrefsRepository,
    val pinCodePrefs: PinCodeStore,
    val userPinCodeHolder: UserPinCodeHolder,
    val releasedKeysPrefs: ReleasedKeyStore,
    val authCertificateUseCase: AuthCertificateUseCase,
    val authCrtPrefs: AuthCertificateStore,
    val imageGenerator: ImageEncoder
) : BasePresenter(view) {

    /**
     * Reads all state from the presenter argument rather than from this; handleResponseError
     * passes this. Checks run in a fixed order and the first match returns. The order is: a single
     * ESIA_CONFIRM request, then needConfirm, then the released-key cases, then releasable
     * requests, and finally a message.
     */
    fun routeByKeyRequests(presenter: GalreTixPresenter) {
        val userPrefs = presenter.userPrefs
        val activeUserBlob = userPrefs.requireActiveUser()
        val view = presenter.view as GalreTixFragment?

        if (activeUserBlob.keyRequestsBody.keyRequests.size == 1 && activeUserBlob.keyRequestsBody.keyRequests.first().status == KeyRequestStatusDto.ESIA_CONFIRM) {
            if (view != null) {
                val action = GalreTixAction(view, 3)
                // Run now if the fragment is started, otherwise defer it
                if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action.invoke()
                } else {
                    view.pendingAction = action
                }
            }
            return
        }

        // Checked only after the single ESIA_CONFIRM case, so that case wins when both hold.
        if (activeUserBlob.needConfirm) {
            if (view != null) {
                val action = GalreTixAction(view, 5)
                if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action.invoke()
                } else {
                    view.pendingAction = action
                }
            }
            return
        }

        val userId = activeUserBlob.id
        val releasedKeysForUser = presenter.releasedKeysPrefs.getReleasedKeysForUser(userId)
        // all returns true for an empty list, so everyFailure alone does not prove that any
        // failure exists. failedOnly adds the non-empty check.
        val everyFailure = releasedKeysForUser.all { it.hasFailureInChain() }
        // hasReleased is true when the user has no released keys at all. hasPending below means
        // some keys exist and none of them is signed.
        val hasReleased = releasedKeysForUser.isEmpty()
        // Example: two released keys, both with a failure in the chain and neither signed, give
        // everyFailure true, hasReleased false, failedOnly true, hasSigned false and hasPending
        // true.
        val failedOnly = everyFailure && !hasReleased
        val hasSigned = releasedKeysForUser.any { it.isSigned }
        val hasPending = !hasReleased && !hasSigned
        val keyRequestBody = activeUserBlob.keyRequestsBody
        val hasRequestsToRelease = keyRequestBody.hasRequestsToRelease

        // The check-pass flag is cleared before any branch below returns. In the example above,
        // the flag is cleared and then the failedOnly branch shows the no-requests message.
        if (hasPending || hasSigned || hasRequestsToRelease) {
            userPrefs.setCheckPass(userId, false)
        }

        if (failedOnly) {
            // Every key has failed but at least one is signed, so the back stack is cleared and
            // the broken keys screen is shown.
            if (hasSigned) {
                if (view != null) {
                    val action = GalreTixAction(view, 8)
                    if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                        action.invoke()
                    } else {
                        view.pendingAction = action
                    }
                }
            } else {
                // No signed key among only failed keys, so a message is shown and the fragment is
                // asked to proceed.
                view?.showMessage("Нет заявок на выпуск ключа")
                view?.proceedWhenStarted()
            }
            return
        }

        // Reached only when not every key failed, so a signed key here leads to the documents list
        // through action 7.
        if (hasSigned) {
            if (view != null) {
                val action = GalreTixAction(view, 7)
                if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action.invoke()
                } else {
                    view.pendingAction = action
                }
            }
            return
        }

        if (hasPending) {
            if (view != null) {
                val action = GalreTixAction(view, 6)
                if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action.invoke()
                } else {
                    view.pendingAction = action
                }
            }
            return
        }

        // Only the first request is used. hasRequestsToRelease must imply a non-empty list here,
        // because first() throws NoSuchElementException on an empty one.
        if (hasRequestsToRelease) {
            val requests = keyRequestBody.keyRequests
            val singleRequest = requests.first()
            if (view != null) {
                // Receives the request id, its releasedKeyId and the request object itself.
                val action = ReleaseNavigationAction(
                    view,
                    singleRequest.id,
                    singleRequest.releasedKeyId,
                    singleRequest,
                    0
                )
                if (view.lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action.invoke()
                } else {
                    view.pendingAction = action
                }
            }
            return
        }

        // Reached only when the user has no released keys and no releasable requests, since any
        // non-empty key list is either signed or pending.
        view?.showMessage("Нет выпущенных ключей\nНет заявок на выпуск ключа")
        view?.proceedWhenStarted()
    }

    /**
     * Error types not listed fall to BasePresenter. The navigation branches use the same
     * run-now-or-store rule as routeByKeyRequests.
     */
    override fun handleResponseError(error: ResponseError) {
        // Branches are keyed by the ordinal of ResponseError.Type
        when (error.errorType().ordinal) {
            // Shows the error's own string resource.
            0 -> {
                val fragment = view as GalreTixFragment?
                fragment?.showMessageRes(error.stringRes)
            }
            22 -> {
                val fragment = view as GalreTixFragment?
                if (fragment != null) {
                    val action = GalreTixAction(fragment, 2)
                    if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED) {
                        action.invoke()
                    } else {
                        fragment.pendingAction = action
                    }
                }
            }
            11 -> {
                val fragment = view as GalreTixFragment?
                if (fragment != null) {
                    val action = GalreTixAction(fragment, 4)
                    if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED) {
                        action.invoke()
                    } else {
                        fragment.pendingAction = action
                    }
                }
            }
            21 -> {
                val fragment = view as GalreTixFragment?
                if (fragment != null) {
                    val action = GalreTixAction(fragment, 9)
                    if (fragment.lifecycle.currentState >= Lifecycle.State.STARTED) {
                        action.invoke()
                    } else {
                        fragment.pendingAction = action
                    }
                }
            }
            // Two error types both re-run the key request routing on this presenter.
            7 -> routeByKeyRequests(this)
            8 -> routeByKeyRequests(this)
            10 -> {
                // Without an active user the error is ignored. Otherwise buildQrAuthRequest runs
                // on IO with the user's qrCode; success goes to onBalanceFetchSuccess and failure
                // to handleError through CallbackAdapter.
                val activeUser = userPrefs.getActiveUser() ?: return
                disposables.add(
                    ObservableUtils
                        .observeSingleOnMain(
                            ObservableUtils.subscribeSingleOnIo(
                                balanceUseCase.buildQrAuthRequest(
                                    activeUser.qrCode
                                )
                            )
                        )
                        .subscribe(
                            CallbackAdapter(12, ::onBalanceFetchSuccess),
                            CallbackAdapter(13, ::handleError)
                        )
                )
            }
            14 -> {
                val fragment = view as GalreTixFragment?
                fragment?.proceedWhenStarted()
            }
            4 -> {
                val fragment = view as GalreTixFragment?
                if (fragment != null) {
                    // The dialog needs a Context, so nothing is shown when the fragment is
                    // detached. The positive button carries the reset label and
                    // DialogDismissListener(10).
                    val context = fragment.context
                    if (context != null) {
                        val dialog = MaterialAlertDialogBuilder(context, R.style.AlertDialogStyleError).apply {
                            setTitle(R.string.help_txt_bad_request)
                            setPositiveButton(
                                fragment.getString(R.string.btn_reset),
                                DialogDismissListener(10)
                            )
                        }.create()
                        // The show listener is built from the dialog itself and attached before
                        // show, so it runs when the dialog appears.
                        dialog.setOnShowListener(DialogShowListener(dialog))
                        dialog.show()
                    }
                }
            }
            else -> super.handleResponseError(error)
        }
    }

    override fun handleError(error: Throwable) {
        // The base handling runs first. The exception type then picks the reaction, checked top to
        // bottom.
        super.handleError(error)
        when {
            // WriterException and IllegalStateException share the same QR generation message and
            // are both reported through showError.
            error is WriterException -> {
                showError("Ошибка геренации QR-кода, пользователь не найден", error)
            }
            error is IllegalStateException -> {
                showError("Ошибка геренации QR-кода, пользователь не найден", error)
            }
            error is UserNotFoundException -> {
                showError("Пользователь не найден", error)
            }
            // A missing host produces no message; the fragment is asked to proceed instead.
            error is UnknownHostException -> {
                val fragment = view as GalreTixFragment?
                fragment?.proceedWhenStarted()
            }
            else -> {
                // Any other error is only logged.
                Timber.e(error)
            }
        }
        // Runs for every error type, so input comes back even after the network case.
        val fragment = view as GalreTixFragment?
        fragment?.enableInput()
    }

    /**
     * Sends the error to Sentry, logs it, then shows the message if a view is attached.
     */
    /** The payment page (second of the pair) opens once the balance is fetched. */
    fun onBalanceFetchSuccess(result: Pair<String, String>) {
        // Does nothing once the view is gone. Only the second string of the pair is passed on; the
        // first is ignored.
        val fragment = view as GalreTixFragment? ?: return
        ActionInvoker(3, fragment, result.second)()
    }

    /**
     * Used by handleError. The Sentry report and the log happen even with no attached view; only
     * the message needs one.
     */
    fun showError(message: String, exception: Throwable) {
        Sentry.captureException(exception)
        Timber.e(exception)
        val fragment = view as GalreTixFragment?
        fragment?.showMessage(message)
    }
}
