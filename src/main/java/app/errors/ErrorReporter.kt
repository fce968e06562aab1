/*
 * Builds one Sentry message per failure, where a null code or extra prints as "null".
 */
package app.errors

import io.sentry.Sentry

/** Sends a failed native step to Sentry: the call that failed, its status code and any detail. */
object ErrorReporter {
    fun report(message: String, code: Int?, extra: String?) {
        Sentry.captureMessage("$message, code: $code, extra: $extra")
    }
}
