package app.rebind

import B.M_2
import B.N_2
import O2.e7
import android.content.Intent
import android.os.Bundle
import app.di8.ModuleInitializer
import app.keyrelease2.DispatchFunction
import app.notification.ActionHandler
import app.presentation.DecryptStartCallback
import app.presentation.DecryptedDocumentHandler
import app.presentation.DocumentCallbackAdapter
import app.presentation.DocumentDecryptor
import app.release.CertificateIsReady
import app.release.CertificateReleaseType
import app.release.KeyReleaseStatusHandler
import app.release.ReleaseWaitingViewModel
import app.release.ViewModelErrorAction
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import io.sentry.android.core.SentryLogcatAdapter
import app.messaging.B_2
import app.messaging.z_2
import t.k_2
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture

/**
 * One class serves many callback interfaces, and kind decides what target is cast to, so a kind
 * paired with the wrong target type fails with ClassCastException.
 */
internal class RebindDispatcher(
    val kind: Int,
    val target: Any?
) : A5.c_2<Any?>, X2.a_2<Any?>, X2.c_2<Any?, Any?>, U.i<Any?>,
    M_2, A5.d_2<Any, Any>, A5.a_2 {
    /**
     * Unlisted kinds fall through to DocumentCallbackAdapter; 17 and 18 share a target type, as do
     * 2, 20, 22 and 24.
     */
    override fun accept(p0: Any?) {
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

    /**
     * The result is cast per kind, so unlisted kinds expect ViewModelErrorAction to return a List.
     */
    override fun apply(p0: Any): Any {
        return when (kind) {
            12 -> (target as DocumentDecryptor).invoke(p0) as x5.e_2<*>
            13 -> (target as DecryptStartCallback).invoke(p0) as x5.e_2<*>
            15 -> (target as DocumentDecryptor).invoke(p0) as ByteArray
            16 -> (target as DispatchFunction).invoke(p0) as ByteArray
            19 -> (target as DecryptedDocumentHandler).invoke(p0) as x5.e_2<*>
            21 -> (target as DocumentCallbackAdapter).invoke(p0) as ByteArray
            23 -> (target as ActionHandler).invoke(p0) as x5.e_2<*>
            else -> (target as ViewModelErrorAction).invoke(p0) as List<*>
        }
    }

    /**
     * An IllegalStateException from p0.h() is only logged, and that image is skipped instead of
     * propagating.
     */
    override fun b(p0: N_2) {
        val zslControl = target as k2.b_2
        try {
            val image = p0.h()
            if (image != null) {
                (zslControl.e as J1.l_2).k(image)
            }
        } catch (e: IllegalStateException) {
            e7.b(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = ${e.message}"
            )
        }
    }

    /**
     * Kinds 4 and 5 act on their own targets; any other kind cancels a ScheduledFuture without
     * interrupting it if it is running.
     */
    override fun i(p0: Task<Any?>) {
        when (kind) {
            4 -> z_2.b(target as Intent)
            5 -> (target as B_2).b.d(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun o(p0: U.h_2<Any?>): Any {
        val captureSession = target as k_2
        captureSession.b.execute(b4.a_2(21, captureSession, p0))
        // The returned string only labels the operation; the work itself runs on the session's
        // executor.
        return "updateSessionConfigAsync"
    }

    override fun run() {
        val viewModel = target as ReleaseWaitingViewModel
        // requireActiveUser must find a user, and the renew-awaiting flag is cleared before the
        // first auth certificate release is announced.
        val userId = viewModel.userPrefs.requireActiveUser().id
        viewModel.authCrtPrefs.saveRenewAwaiting(userId, false)
        viewModel.state.l(
            CertificateIsReady(CertificateReleaseType.AUTH_CRT_FIRST_RELEASE)
        )
    }

    /**
     * A finished task's Bundle is read under its lock: incomplete, cancelled or failed tasks
     * throw, IOException causes are rethrown as they are, and other causes are wrapped.
     */
    override fun v(p0: Task<Any?>): Any? {
        val task = p0 as X2.l_2<*>
        val res: Bundle? = synchronized(task.a) {
            r2.B_2.k("Task is not yet complete", task.c)
            if (task.d) {
                throw CancellationException("Task is already canceled.")
            }
            val cause = task.f
            if (cause is IOException) {
                throw cause
            }
            if (cause != null) {
                throw RuntimeExecutionException(cause)
            }
            task.e as Bundle?
        }
        // A null bundle is reported as the service being unavailable.
        if (res == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // registration_id takes precedence over unregistered; with neither, RST becomes
        // INSTANCE_ID_RESET, any other error text is thrown as is, and no error at all is logged
        // and treated as unavailable.
        var result = res.getString("registration_id")
        if (result == null) {
            result = res.getString("unregistered")
            if (result == null) {
                val error = res.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (error != null) {
                    throw IOException(error)
                } else {
                    SentryLogcatAdapter.w("FirebaseMessaging", "Unexpected response: $res", Throwable())
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
            }
        }
        return result
    }
}
