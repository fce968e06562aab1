/*
 * Routes callbacks from RxJava (Consumer, Function), Play Services tasks (OnCompleteListener,
 * OnSuccessListener) and Sentry (ScopeCallback) to one stored target, with kind choosing what the
 * target is cast to. accept and apply call a DocumentFlowHandler, ResponseMapper or plain
 * function; onComplete treats the target as an Activity for the in-app review flow; run treats it
 * as the App and refreshes the Sentry user. Only the methods that match the kind and target given
 * at construction work; any other pairing fails with ClassCastException.
 */
package sign.flow

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewInfo
import common.InAppReview
import common.SentryHelper
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.protocol.User
import me.sign.app.App
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import review.ReviewFlowListener
import timber.log.Timber

class CallbackDispatcher(
    val kind: Int,
    val target: Any
) : Consumer<Any>, Function<Any, Any>, OnCompleteListener<Any?>, OnSuccessListener<Any?>, ScopeCallback {
    /**
     * Kinds 1, 3, 4 and 5 expect a DocumentFlowHandler target; every other kind, including the
     * explicit ones, falls to the same plain function call, and any return value is discarded.
     */
    override fun accept(p1: Any) {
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
     * The target's result is cast to the type each kind expects: kind 0 pairs with
     * DocumentFlowHandler kind 0, which returns a Boolean, and kind 6 with ResponseMapper kind 0,
     * which returns a ChangeTrackResult. Any other kind must produce a Single, or the cast throws.
     */
    override fun apply(p1: Any): Any {
        return when (kind) {
            0 -> (target as DocumentFlowHandler).invoke(p1) as Boolean
            6 -> (target as ResponseMapper).invoke(p1) as ChangeTrackResult
            15 -> (target as (Any?) -> Any?).invoke(p1) as DecryptedAuthCertificate
            else -> (target as (Any?) -> Any?).invoke(p1) as Single<*>
        }
    }

    /**
     * On success the review flow starts only while InAppReview.callback is set. The task result
     * must be a ReviewInfo and the target an Activity.
     */
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            if (InAppReview.callback != null) {
                val reviewInfo = task.result as ReviewInfo
                // reviewTask stays null when the manager is null, so no listeners are attached.
                val reviewTask = InAppReview.reviewManager?.launchReviewFlow(target as Activity, reviewInfo)
                if (reviewTask != null) {
                    // The completion listener has no executor, while the success and failure
                    // listeners run on the main thread.
                    reviewTask.addOnCompleteListener(ReviewFlowListener(4))
                    val executor = TaskExecutors.MAIN_THREAD
                    reviewTask.addOnSuccessListener(executor, ReviewFlowListener(5))
                    reviewTask.addOnFailureListener(executor, ReviewFlowListener<Any?>(6))
                }
            }
        } else {
            // On failure no review is shown; the callback, if any, is still invoked so its owner
            // can carry on.
            Timber.d("InAppReview: requestReview unsuccessful: ${task.exception}")
            val callback = InAppReview.callback
            callback?.invoke()
        }
    }

    override fun onSuccess(p1: Any?) {
        (target as (Any?) -> Any?).invoke(p1)
    }

    /**
     * Moves the Sentry scope from its current user to the app's active user, logging both, then
     * fills the rest of the scope through SentryHelper.
     */
    override fun run(scope: IScope) {
        val app = target as App
        val activeUser = app.userPrefs.value.getActiveUser()

        val userName = scope.user?.username
        val userID = scope.user?.id

        Timber.d("Смена сентри пользователя : старый[$userName $userID]")

        scope.user = User().apply {
            // With no active user the id becomes the literal text "null" and the username stays
            // null.
            id = activeUser?.id?.toString() ?: "null"
            username = activeUser?.fullName
        }

        val userNewName = scope.user?.username
        val userNewID = scope.user?.id

        Timber.d("Смена сентри пользователя : новый[$userNewName $userNewID]")

        // -1 stands in as the user id when there is no active user, for both certificate checks.
        val hasCertInStore = app.authCertificatePrefs.value.hasCertificate(activeUser?.id ?: -1)
        val certificateValid = app.authCertificatePrefs.value.isCertificateValid(activeUser?.id ?: -1)
        val legacyPrefsEnabled = app.userPrefs.value.isLegacyPrefsEnabled()
        SentryHelper.fillScope(
            scope,
            activeUser,
            hasCertInStore,
            certificateValid,
            app.appPrefs.value.getStringOrDefault(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN, ""),
            legacyPrefsEnabled
        )
    }
}
