/*
 * Both calls change one window flag on the activity. The flag is a bit, not a counter, so one
 * unlock undoes two locks, and unlocking an unlocked window changes nothing.
 */
package keyboard

import android.app.Activity
import android.view.WindowManager

/**
 * Blocks touches on the activity's window while a screen shows its progress, and gives them back.
 */
object KeyboardHelper {
    @JvmStatic
    fun lockInput(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @JvmStatic
    fun unlockInput(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
