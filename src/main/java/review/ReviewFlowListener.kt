/*
 * One class serves as the complete, success and failure listener of review tasks. kind matters
 * only in onComplete, while success and failure just log.
 */
package review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import common.InAppReview
import sign.flow.CallbackDispatcher
import timber.log.Timber

/**
 * Listeners of the Play in-app review tasks. kind 7 takes the requested review info and launches
 * the flow from target (the activity); 4 runs the stored callback once the flow is over; 5 and 6
 * log its success or failure.
 */
@Suppress("UNCHECKED_CAST")
class ReviewFlowListener<T>(val kind: Int, val target: Any? = null) :
    OnCompleteListener<T>, OnSuccessListener<T>, OnFailureListener {

    override fun onComplete(task: Task<T>) {
        when (kind) {
            // target must be non-null here or !! throws; the task is forwarded unchanged to
            // CallbackDispatcher.
            7 -> CallbackDispatcher(7, target!!).onComplete(task as Task<Any?>)
            else -> {
                Timber.d("InAppReview: review flow completed")
                // Any kind other than 7 lands here; when no callback is set, nothing runs.
                InAppReview.callback?.invoke()
            }
        }
    }

    override fun onSuccess(p1: T) {
        Timber.d("InAppReview: review flow success")
    }

    override fun onFailure(e: Exception) {
        Timber.e("InAppReview: review flow failure: ${e.message}")
    }
}
