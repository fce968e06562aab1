/*
 * Replaces whatever fragment fills R.id.container with a new SMEV check fragment, using slide
 * animations; both launch overloads come down to start with a FragmentManager.
 */
package app.credential.util

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import me.sign.R
import me.sign.ui.checksmev.SmevCheckFragment

/**
 * Opens the SMEV check screen on top of the back stack.
 */
object SmevCheckLauncher {
    @JvmStatic
    fun start(fm: FragmentManager) {
        // The transaction goes on the back stack, so Back pops it and plays the two pop
        // animations.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, SmevCheckFragment())
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun launch(fm: FragmentManager) = start(fm)

    @JvmStatic
    fun launch(activity: FragmentActivity) = start(activity.supportFragmentManager)
}
