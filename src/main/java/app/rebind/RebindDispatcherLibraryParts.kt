// Blocks of the first commit's RebindDispatcher.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 3-7 of the first commit's RebindDispatcher.kt
import B.M_2
import B.N_2
import O2.e7
import android.content.Intent
import android.os.Bundle
// ---- lines 20-28 of the first commit's RebindDispatcher.kt
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import io.sentry.android.core.SentryLogcatAdapter
import app.messaging.B_2
import app.messaging.z_2
import t.k_2
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture
// ---- lines 77-86 of the first commit's RebindDispatcher.kt
    /**
     * An IllegalStateException from p0.h() is only logged, and that image is skipped instead of
     * propagating.
     */
    override fun b(p0: N_2) {
        // target is cast before the try, so a target of another type throws ClassCastException
        // instead of being caught.
        val zslControl = target as k2.b_2
        try {
            // A null result from h() is skipped, and nothing is handed on.
            val image = p0.h()
            if (image != null) {
                (zslControl.e as J1.l_2).k(image)
// ---- lines 94-114 of the first commit's RebindDispatcher.kt
    }

    /**
     * Kinds 4 and 5 act on their own targets; any other kind cancels a ScheduledFuture without
     * interrupting it if it is running.
     */
    override fun i(p0: Task<Any?>) {
        // kind decides how target is cast, so the two must be set together; a mismatch throws
        // ClassCastException.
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
// ---- lines 122-171 of the first commit's RebindDispatcher.kt
        viewModel.state.l(
            CertificateIsReady(CertificateReleaseType.AUTH_CRT_FIRST_RELEASE)
        )
    }

    /**
     * A finished task's Bundle is read under its lock: incomplete, cancelled or failed tasks
     * throw, IOException causes are rethrown as they are, and other causes are wrapped.
     */
    override fun v(p0: Task<Any?>): Any? {
        // All task fields are read inside one synchronized block on the task's lock, so the
        // completion, cancel, failure and result checks see the same state.
        val task = p0 as X2.l_2<*>
        val res: Bundle? = synchronized(task.a) {
            // The completion check comes first, so an unfinished task throws even if it would
            // later fail or be cancelled.
            r2.B_2.k("Task is not yet complete", task.c)
            if (task.d) {
                throw CancellationException("Task is already canceled.")
            }
            val cause = task.f
            // The IOException cause is rethrown unwrapped, so callers see the same type as the
            // direct IOExceptions thrown below.
            if (cause is IOException) {
                throw cause
            }
            if (cause != null) {
                throw RuntimeExecutionException(cause)
            }
            // Only a successful, uncancelled task reaches this cast, and its result may still be
            // null.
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
        // Worked example: a bundle holding only error=RST throws INSTANCE_ID_RESET, while one
        // holding unregistered=abc and no registration_id returns abc.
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
        // result is non-null here, since every null path above throws.
        return result
    }
}
