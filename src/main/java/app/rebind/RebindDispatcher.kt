/*
 * Routes RxJava callbacks to handler objects. accept serves Consumer, apply serves Function and
 * run serves Action, and each of these casts target for its kind and forwards the value to invoke.
 * For example, RebindResultHandler passes RebindDispatcher(2, ModuleInitializer(14)) to doOnError.
 * run ignores kind and always treats target as a ReleaseWaitingViewModel.
 */
package app.rebind

import app.di8.ModuleInitializer
import app.keyrelease2.DispatchFunction
import app.notification.ActionHandler
import app.presentation.DecryptStartCallback
import app.presentation.DecryptedDocumentHandler
import app.presentation.DocumentCallbackAdapter
import app.presentation.DocumentDecryptor
import app.release.CertificateIsReady
import app.release.ReleaseType
import app.release.KeyReleaseStatusHandler
import app.release.ReleaseWaitingViewModel
import app.release.ViewModelErrorAction
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * One class serves many callback interfaces, and kind decides what target is cast to, so a kind
 * paired with the wrong target type fails with ClassCastException. The CameraX, Play services task
 * and Firebase Messaging callbacks merged into this class are left to those libraries.
 */
internal class RebindDispatcher(
    val kind: Int,
    val target: Any?
) : Consumer<Any>, Function<Any, Any>, Action {
    override fun accept(p0: Any) {
        // accept with any kind not listed, such as 3 or 12, casts target to
        // DocumentCallbackAdapter.
        when (kind) {
            0 -> (target as RebindResultHandler).invoke(p0)
            1 -> (target as RebindErrorHandler).invoke(p0)
            2 -> (target as ModuleInitializer).invoke(p0)
            7 -> (target as ActionHandler).invoke(p0)
            14 -> (target as DecryptStartCallback).invoke(p0)
            17 -> (target as DecryptedDocumentHandler).invoke(p0)
            18 -> (target as DecryptedDocumentHandler).invoke(p0)
            20 -> (target as ModuleInitializer).invoke(p0)
            22 -> (target as ModuleInitializer).invoke(p0)
            24 -> (target as ModuleInitializer).invoke(p0)
            26 -> (target as KeyReleaseStatusHandler).invoke(p0)
            27 -> (target as ViewModelErrorAction).invoke(p0)
            else -> (target as DocumentCallbackAdapter).invoke(p0)
        }
    }

    override fun apply(p0: Any): Any {
        // apply with any kind not listed casts target to ViewModelErrorAction and expects a List
        // result, so any other result type throws ClassCastException.
        return when (kind) {
            // For kinds 12, 13, 19 and 23, !! makes a null result throw NullPointerException
            // before it reaches RxJava. Kinds 15, 16 and 21 cast the result to ByteArray instead.
            12 -> (target as DocumentDecryptor).invoke(p0)!!
            13 -> (target as DecryptStartCallback).invoke(p0)!!
            15 -> (target as DocumentDecryptor).invoke(p0) as ByteArray
            16 -> (target as DispatchFunction).invoke(p0) as ByteArray
            19 -> (target as DecryptedDocumentHandler).invoke(p0)!!
            21 -> (target as DocumentCallbackAdapter).invoke(p0) as ByteArray
            23 -> (target as ActionHandler).invoke(p0)!!
            else -> (target as ViewModelErrorAction).invoke(p0) as List<*>
        }
    }

    /**
     * The renew-awaiting flag is cleared for the active user before CertificateIsReady(AUTH) is
     * posted, so anything reacting to the event reads the flag as false.
     */
    override fun run() {
        val viewModel = target as ReleaseWaitingViewModel
        val userId = viewModel.userPrefs.requireActiveUser().id
        viewModel.authCrtPrefs.saveRenewAwaiting(userId, false)
        viewModel.getState().postEvent(
            CertificateIsReady(ReleaseType.AUTH)
        )
    }
}
