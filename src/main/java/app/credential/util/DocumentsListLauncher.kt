/*
 * Resets navigation: start empties the back stack, then pushes a DocumentsListFragment with slide
 * animations; open, launch and show all delegate to start.
 */
package app.credential.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import me.sign.R
import me.sign.ui.documents.list.view.DocumentsListFragment

/**
 * Opens the documents list as the new root: the back stack is popped first, so back leaves the
 * app instead of returning to the screen that opened it.
 */
object DocumentsListLauncher {
    @JvmStatic
    fun start(fm: FragmentManager) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued before the
        // replace below, so it runs first.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, DocumentsListFragment())
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun open(fm: FragmentManager) = start(fm)

    @JvmStatic
    fun launch(fm: FragmentManager) = start(fm)

    @JvmStatic
    fun show(fm: FragmentManager) = start(fm)

    /**
     * The cast throws ClassCastException for a non-activity context such as the application
     * context.
     */
    @JvmStatic
    fun launch(context: Context) = start((context as FragmentActivity).supportFragmentManager)
}
