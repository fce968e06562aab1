/*
 * Folds beginTransaction and setCustomAnimations into one call. Every alias delegates to
 * beginAnimated, so a change there reaches all callers. Nothing is committed here: the caller adds
 * its operations and commits.
 */
package app.authpin

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Starts a transaction on fm with the four custom animations (enter, exit, popEnter, popExit)
 * already set. The other names are the same call under the names its callers use.
 */
object FragmentTransactions {
    /**
     * Argument order follows setCustomAnimations: enter, exit, popEnter, popExit. Swapping the
     * last two changes what plays when the back stack is popped.
     */
    @JvmStatic
    fun beginAnimated(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int): FragmentTransaction =
        fm.beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)

    @JvmStatic
    fun begin(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    @JvmStatic
    fun beginTransaction(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    @JvmStatic
    fun beginTransactionWithAnimations(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    @JvmStatic
    fun beginWithAnimations(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    @JvmStatic
    fun withAnimations(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    @JvmStatic
    fun animated(fm: FragmentManager, enter: Int, exit: Int, popEnter: Int, popExit: Int) = beginAnimated(fm, enter, exit, popEnter, popExit)

    /**
     * Appends to the passed builder and returns its whole text: "ab", 3 and ')' give "ab3)", and
     * sb keeps that text.
     */
    @JvmStatic
    fun appendSwipeEdgeAndClose(sb: StringBuilder, swipeEdge: Int, close: Char): String = sb.append(swipeEdge).append(close).toString()
}
