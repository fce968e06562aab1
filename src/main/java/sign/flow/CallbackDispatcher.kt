package sign.flow

import android.content.Intent
import android.os.Handler
import com.google.android.gms.tasks.Task
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import common.InAppReview
import common.SentryHelper
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.User
import me.sign.app.App
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.utils.sms.SMSReceiver
import review.ReviewFlowListener
import timber.log.Timber

/**
 * One adapter for several callback interfaces. kind picks the branch and target is cast to the
 * type that branch needs, so a kind paired with the wrong target throws ClassCastException.
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any
) : A5.d_2<Any?>, A5.c_2<Any?, Any?>, X2.c_2<Any?>, U.i<Any?>, androidx.camera.core.c0_2,
    v0.b_2<Any?>, X2.e_2<Any?>, e.b_2, ScopeCallback {
    override fun a(info: androidx.camera.core.i) {
        for (entry in (target as Map<*, *>).entries) {
            // Rotation is taken relative to each entry and negated when g is set. For example,
            // info.b 90 and f 180 give -90, which the normalisation below turns into 270.
            var rotation = info.b - (entry.key as J.c_2).f
            if ((entry.key as J.c_2).g) {
                rotation = -rotation
            }
            // Normalises the relative rotation to 0..359 degrees.
            val degrees = (rotation % 360 + 360) % 360
            (entry.value as J.m_2).f(degrees, -1)
        }
    }

    /**
     * Every kind forwards p1 to target; kinds 1, 3, 4 and 5 require a DocumentFlowHandler, and the
     * rest accept any one-argument function.
     */
    override fun accept(p1: Any?) {
        when (kind) {
            1 -> (target as DocumentFlowHandler).invoke(p1)
            2 -> (target as (Any?) -> Any?).invoke(p1)
            3 -> (target as DocumentFlowHandler).invoke(p1)
            4 -> (target as DocumentFlowHandler).invoke(p1)
            5 -> (target as DocumentFlowHandler).invoke(p1)
            14 -> (target as (Any?) -> Any?).invoke(p1)
            16 -> (target as (Any?) -> Any?).invoke(p1)
            17 -> (target as (Any?) -> Any?).invoke(p1)
            19 -> (target as (Any?) -> Any?).invoke(p1)
            21 -> (target as (Any?) -> Any?).invoke(p1)
            22 -> (target as (Any?) -> Any?).invoke(p1)
            24 -> (target as (Any?) -> Any?).invoke(p1)
            25 -> (target as (Any?) -> Any?).invoke(p1)
            26 -> (target as (Any?) -> Any?).invoke(p1)
            27 -> (target as (Any?) -> Any?).invoke(p1)
            else -> (target as (Any?) -> Any?).invoke(p1)
        }
    }

    /**
     * The result is cast to what the caller expects for that kind: Boolean for kind 0,
     * ChangeTrackResult for kind 6, DecryptedAuthCertificate for kind 15.
     */
    override fun apply(p1: Any?): Any? {
        return when (kind) {
            0 -> (target as DocumentFlowHandler).invoke(p1) as Boolean
            6 -> (target as ResponseMapper).invoke(p1) as ChangeTrackResult
            15 -> (target as (Any?) -> Any?).invoke(p1) as DecryptedAuthCertificate
            else -> (target as (Any?) -> Any?).invoke(p1) as x5.j_2<*>
        }
    }

    override fun i(task: Task<Any?>) {
        when (kind) {
            7 -> {
                // On failure the stored callback is still invoked. On success with no callback,
                // nothing happens.
                if (task.isSuccessful) {
                    if (InAppReview.callback != null) {
                        val reviewInfo = task.result as Q3.a_2
                        val reviewManager = InAppReview.reviewManager
                        var reviewTask: X2.l_2? = null
                        if (reviewManager != null) {
                            val info = reviewInfo as Q3.b_2
                            // When info.b is set, no activity is started and an already-completed
                            // task is used instead.
                            if (info.b) {
                                reviewTask = O2.H6_2.e(null)
                            } else {
                                val activity = target as h.j_2
                                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                                intent.putExtra("confirmation_intent", info.a)
                                intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                                // completionSource is handed to the result receiver in the intent,
                                // and its task becomes reviewTask.
                                val completionSource = X2.g_2()
                                intent.putExtra("result_receiver", Q3.c_2(reviewManager.c as Handler, completionSource))
                                activity.startActivity(intent)
                                reviewTask = completionSource.a
                            }
                        }
                        // reviewTask stays null when reviewManager is null, so no listeners are
                        // attached.
                        if (reviewTask != null) {
                            reviewTask.h(ReviewFlowListener(4))
                            val listener = ReviewFlowListener(5)
                            val executor = X2.h_2.a
                            reviewTask.b(executor, listener)
                            reviewTask.a(executor, ReviewFlowListener(6))
                        }
                    }
                } else {
                    Timber.d("InAppReview: requestReview unsuccessful: ${task.exception}")
                    val callback = InAppReview.callback
                    callback?.invoke()
                }
            }
            else -> {
                (target as androidx.camera.core.W_2).close()
            }
        }
    }

    override fun m(p1: Any?) {
        val s = p1 as String?
        val smsReceiver = target as SMSReceiver
        // Null messages are ignored. Only the first match of codePattern is passed on, and it is
        // dropped when no listener is set.
        if (s == null) {
            return
        }
        val matcher = smsReceiver.codePattern.matcher(s)
        if (matcher.find()) {
            val listener = smsReceiver.listener
            if (listener != null) {
                listener.invoke(matcher.group())
            }
        } else {
            Timber.b("otp code from sms not recognized")
        }
    }

    override fun o(p1: U.h_2<Any?>): Any {
        return when (kind) {
            8 -> {
                val future = target as J.l_2
                future.p = p1
                "SettableFuture hashCode: ${future.hashCode()}"
            }
            else -> {
                (target as J.n_2).k = p1
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    override fun onSuccess(p1: Any?) {
        (target as (Any?) -> Any?).invoke(p1)
    }

    /**
     * 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and _YES: the view is hidden from
     * accessibility while touch exploration is on.
     */
    override fun onTouchExplorationStateChanged(z: Boolean) {
        val delegate = target as J3.h_2
        val autoCompleteTextView = delegate.h
        if (autoCompleteTextView != null && !O2.Y4_2.a(autoCompleteTextView)) {
            delegate.d.setImportantForAccessibility(if (z) 2 else 1)
        }
    }

    /**
     * The Sentry scope user is replaced with the active user. With no active user, the id becomes
     * the string "null", the username is null, and the certificate checks use -1.
     */
    override fun run(scope: IScope) {
        val app = target as App
        val activeUser = app.userPrefs.value.getActiveUser()

        val userName = scope.user?.username
        val userID = scope.user?.id

        Timber.d("Смена сентри пользователя : старый[$userName $userID]")

        scope.user = User().apply {
            id = activeUser?.id?.toString() ?: "null"
            username = activeUser?.username
        }

        val userNewName = scope.user?.username
        val userNewID = scope.user?.id

        Timber.d("Смена сентри пользователя : новый[$userNewName $userNewID]")

        val hasCertInStore = app.authCertificatePrefs.value.hasCertificate(activeUser?.id ?: -1)
        val certificateValid = app.authCertificatePrefs.value.isCertificateValid(activeUser?.id ?: -1)
        val legacyPrefsEnabled = app.userPrefs.value.isLegacyPrefsEnabled
        SentryHelper.fillScope(
            scope,
            activeUser,
            hasCertInStore,
            certificateValid,
            app.appPrefs.value.getStringOrDefault(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN, ""),
            legacyPrefsEnabled
        )
    }

    fun applyAsync(p1: Any?): com.google.common.util.concurrent.d_2<*> {
        return (target as androidx.camera.core.q_2).j
    }
}
