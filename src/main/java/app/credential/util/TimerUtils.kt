/*
 * Cancels the given Timer; once cancelled, it cannot schedule new tasks.
 */
package app.credential.util

import java.util.Timer

/**
 * Stops the app lock timer: no expiry task runs on it any more.
 */
object TimerUtils {
    @JvmStatic
    fun cancelTimer(timer: Timer) {
        timer.cancel()
    }
}
