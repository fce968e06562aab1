/*
 * Process-wide mutable holder: both fields start null and are exposed to Java as plain static
 * fields.
 */
package common

import com.google.android.play.core.review.ReviewManager

/**
 * Holds the Play review manager, created by MainActivity, and the callback run when the review
 * flow ends.
 */
object InAppReview {
    @JvmField
    var reviewManager: ReviewManager? = null

    @JvmField
    var callback: (() -> Any?)? = null
}
