/*
 * Runs one deferred action chosen by an integer code, casting `receiver` and `argument` to the
 * types that branch expects. The branches cover several jobs: showing an error on a fragment,
 * turning an incoming push message into a notification, replacing a screen with a payment web view
 * plus a result listener, setting a bottom-sheet title, picking a document directory, uploading
 * files and starting certificate sending. A receiver or argument of the wrong type for the code
 * fails at its cast with ClassCastException. Only code 7 returns a useful value; the others return
 * Unit.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.archive.CoroutineErrorHandler
import app.certificate4.SendCsrCoroutine
import app.checkusers.CheckUsersResultListener
import app.credential.util.FragmentResultHelper
import app.documents.detail.DocumentDetailPresenter
import app.error.ErrorHandler
import com.google.firebase.messaging.RemoteMessage as PushMessage
import galretix.GalreTixResultListener
import app.selletor.check.SmevCheckResultListener
import app.webview.WebViewHelper
import kotlinx.coroutines.launch
import di.FragmentFactories
import io.sentry.Sentry
import me.sign.notifications.PushMessagingService
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checksmev.SmevCheckInfoBottomSheet
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.showingcetrificatescreen.SignButtonState
import me.sign.ui.web.ClosingAttributesOfWebView
import timber.log.Timber

/** Deferred action: [action] selects what is done with [receiver] and [argument].
 *  Action 7 returns the directory path to use for documents; the others return Unit. */
class ActionInvoker(
    val action: Int,
    val receiver: Any?,
    val argument: Any?
) : () -> Any? {
    /**
     * Any code other than 0 to 8, negatives included, falls through to the certificate branch at
     * the end.
     */
    override fun invoke(): Any? = when (action) {
        0 -> {
            val fragment = receiver as DocumentsListFragment
            // The loading indicator is hidden before the error is handled, so it is not left
            // showing over the error state.
            fragment.setLoadingVisible(false)
            fragment.onErrorEvent(argument as ErrorHandler)
            kotlin.Unit
        }
        1 -> {
            val push = argument as PushMessage
            val service = receiver as PushMessagingService
            // Any exception from reading the payload, building the intent or posting the
            // notification is sent to Sentry and logged, not rethrown, so this branch still
            // returns Unit.
            try {
                val data = push.data
                val qrCode = data["qr"]
                // A push without a "qr" entry in its data is only logged, and no notification is
                // shown.
                if (qrCode == null) {
                    Timber.w("Не найден QR пользователя для активации $data")
                } else {
                    // The intent comes from one of three paths. If `isGalreTix()` is false,
                    // `handleNoPinPush` builds it. If it is true and the active user's QR equals
                    // the push QR, `buildPendingIntent(data)` builds it. Otherwise
                    // `handleForeignUserPush` builds it. Example: active user QR "A" and push QR
                    // "B" gives the foreign-user path.
                    val pendingIntent = if (!(service.pinCodeHolder.isGalreTix())) {
                        service.handleNoPinPush(qrCode, push)
                    } else {
                        val userDetails = service.userPrefs.getActiveUser()
                        if (userDetails?.qrCode == qrCode) {
                            service.buildPendingIntent(data)
                        } else {
                            service.handleForeignUserPush(qrCode, push)
                        }
                    }
                    // The data payload takes priority over the notification block, and an empty
                    // string is the last fallback; the body below uses the same order.
                    val title = data["title"] ?: push.notification
                        ?.title ?: ""
                    val body = data["body"] ?: push.notification
                        ?.body ?: ""
                    // A null intent from any of the three paths suppresses the notification
                    // entirely.
                    if (pendingIntent != null) {
                        Timber.d("показываем нотификацию в шторке")
                        service.showNotification(title, body, pendingIntent)
                    }
                }
            } catch (e: Exception) {
                Sentry.captureException(e)
                Timber.e(e)
            }
            kotlin.Unit
        }
        2 -> {
            (receiver as BaseFragmentWithViewModel<*, *, *>).onErrorEvent(argument as ErrorHandler)
            kotlin.Unit
        }
        3 -> {
            val fragment = receiver as GalreTixFragment
            // The top back-stack entry is popped first, then the web view is opened on the same
            // parent manager with the argument string.
            fragment.parentFragmentManager.popBackStack()
            WebViewHelper.openWebViewWithDefaults(
                fragment.parentFragmentManager,
                argument as String,
                ClosingAttributesOfWebView.PAYMENT_COMPLETE,
                false,
                0
            )
            // The listener is registered under "EXTRA_LAUNCHED_FOR_RESULT", and the line after it
            // clears any result already stored under that key.
            FragmentResultHelper.setResultListener(
                fragment,
                "EXTRA_LAUNCHED_FOR_RESULT",
                GalreTixResultListener(fragment, 0)
            )
            fragment.clearResult("EXTRA_LAUNCHED_FOR_RESULT")
            kotlin.Unit
        }
        4 -> {
            val fragment = receiver as SmevCheckFragment
            // This follows the same pop-then-open sequence as code 3, with no `clearResult` call.
            fragment.parentFragmentManager.popBackStack()
            WebViewHelper.openWebViewWithDefaults(
                fragment.parentFragmentManager,
                argument as String,
                ClosingAttributesOfWebView.PAYMENT_COMPLETE,
                false,
                0
            )
            FragmentResultHelper.setResultListener(fragment, "EXTRA_LAUNCHED_FOR_RESULT", FragmentFactories(19))
            FragmentResultHelper.setResultListener(
                fragment,
                "EXTRA_LAUNCHED_FOR_RESULT",
                SmevCheckResultListener(fragment, 0)
            )
            kotlin.Unit
        }
        5 -> {
            val bottomSheet = receiver as SmevCheckInfoBottomSheet
            // `binding` is nullable, so when it is null both updates are skipped without error.
            bottomSheet.binding?.subtitle?.visibility = View.GONE
            bottomSheet.binding?.title?.text = argument as String
            kotlin.Unit
        }
        6 -> {
            val fragment = receiver as CheckUsersDataFragment
            fragment.parentFragmentManager.popBackStack()
            WebViewHelper.openWebViewWithDefaults(
                fragment.parentFragmentManager,
                argument as String,
                ClosingAttributesOfWebView.PAYMENT_COMPLETE,
                false,
                0
            )
            FragmentResultHelper.setResultListener(fragment, "EXTRA_LAUNCHED_FOR_RESULT", FragmentFactories(23))
            FragmentResultHelper.setResultListener(
                fragment,
                "EXTRA_LAUNCHED_FOR_RESULT",
                CheckUsersResultListener(fragment, 0)
            )
            kotlin.Unit
        }
        7 -> {
            val presenter = receiver as DocumentDetailPresenter
            // A configured file storage wins. Otherwise the cache directory of the fragment passed
            // as argument is used, and the result is null if that fragment or its context is null.
            if (presenter.storagePrefs.hasFileStorage()) {
                val prefs = presenter.storagePrefs
                Timber.d("docDetailPresenter: используем хранилище ${prefs.getFileStorage().path}")
                prefs.getFileStorage().path
            } else {
                Timber.d("docDetailPresenter: используем кэш")
                (argument as DocumentsDetailFragment?)?.context
                    ?.getCacheDir()?.path
            }
        }
        8 -> {
            // The cast checks only that the argument is an ArrayList; element types are not
            // checked here.
            val fileList = argument as ArrayList<*>
            (receiver as DocumentDetailPresenter).uploadDocuments(fileList)
            kotlin.Unit
        }
        else -> {
            val fragment = receiver as ShowingCertificateFragment
            // The button state is set before the coroutine starts, so the screen changes state
            // without waiting for the send.
            fragment.signButtonState = SignButtonState.SHOW_REQUEST_CONTENT

            // The coroutine runs in the fragment's lifecycle scope with
            // `CoroutineErrorHandler(fragment)` in its context, and the byte array argument is
            // handed to `SendCsrCoroutine`.
            fragment.lifecycleScope.launch(
                CoroutineErrorHandler(fragment),
                block = { SendCsrCoroutine(fragment, argument as ByteArray)(this) }
            )
            kotlin.Unit
        }
    }
}
