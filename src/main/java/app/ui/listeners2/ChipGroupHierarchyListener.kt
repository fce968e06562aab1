/*
 * Serves as a ViewGroup hierarchy listener in one of two modes, fixed by which secondary
 * constructor built it. Mode 0 watches a ChipGroup and registers or unregisters each direct Chip
 * child with the object from group.h, keyed by view id, then forwards the event to an optional
 * delegate listener. Mode 1 watches the activity's decor view until a SplashScreenView is added,
 * then detaches the decor view's listener. Mode 1 ignores removals.
 */
package app.ui.listeners2

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import app.callbacks.CheckedChangeRelay
import app.splash.SplashScreenImpl
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import me.sign.ui.MainActivity

/**
 * Mode 0 keeps the checkable state of a [ChipGroup] in sync with its chips and passes the event on.
 * Mode 1 waits for the [SplashScreenView] and then unregisters itself from the activity's decor view.
 */
class ChipGroupHierarchyListener private constructor(
    val mode: Int,
    val owner: KeyEvent.Callback,
    var delegate: Any?,
) : ViewGroup.OnHierarchyChangeListener
{
    // Splash mode: the activity is the owner and the splash screen is stored as delegate, which
    // mode 1 never reads.
    constructor(splashScreen: SplashScreenImpl, activity: MainActivity) : this(1, activity, splashScreen)
    // Group mode starts with no delegate; delegate is a var so a forwarding listener can be set
    // later.
    constructor(group: ChipGroup) : this(0, group, null)

    override fun onChildViewAdded(pParent: View?,
                                  pChild: View?)
    {
        val owner = this.owner
        when (mode)
        {
            0 ->
            {
                // The private primary constructor pairs mode 0 only with a ChipGroup owner, so
                // this cast holds.
                val group = owner as ChipGroup
                // Only Chips added directly to this group are registered; nested or non-Chip
                // children go straight to the delegate.
                if (pParent === group && pChild is Chip)
                {
                    // Registration is keyed by id, so id-less chips get a unique generated id;
                    // otherwise they would all share NO_ID and overwrite each other.
                    if (pChild.id == View.NO_ID)
                    {
                        pChild.id = View.generateViewId()
                    }
                    val checkableGroup = group.h
                    checkableGroup.checkables.put(pChild.id, pChild)
                    // A chip that arrives already checked is pushed into the group's checked state
                    // so the two agree from the start.
                    if (pChild.isChecked)
                    {
                        checkableGroup.check(pChild)
                    }
                    // Each chip gets its own relay bound to the same checkable group, so its later
                    // check changes reach that group.
                    pChild.setInternalOnCheckedChangeListener(CheckedChangeRelay(20, checkableGroup))
                }
                (delegate as ViewGroup.OnHierarchyChangeListener?)?.onChildViewAdded(pParent, pChild)
            }

            else ->
            {
                // Any other added child is ignored, and the decor listener stays in place until a
                // splash view appears.
                if (pChild is SplashScreenView)
                {
                    // The computed insets are not used further
                    val insets = WindowInsets.Builder().build()
                    val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    if (insets === pChild.rootView.computeSystemWindowInsets(insets, rect))
                    {
                        rect.isEmpty()
                    }

                    ((owner as MainActivity).window.decorView as ViewGroup)
                        .setOnHierarchyChangeListener(null)
                }
            }
        }
    }

    override fun onChildViewRemoved(pParent: View?,
                                    pChild: View?)
    {
        if (mode == 0)
        {
            // The same ChipGroup pairing as in onChildViewAdded applies here.
            val group = owner as ChipGroup
            if (pParent === group && pChild is Chip)
            {
                val checkableGroup = group.h
                // The relay is cleared before the id is dropped, so a removed chip no longer
                // reports check changes to the group.
                pChild.setInternalOnCheckedChangeListener(null)
                checkableGroup.checkables.remove(pChild.id)
                checkableGroup.checkedIds.remove(pChild.id)
            }

            (delegate as ViewGroup.OnHierarchyChangeListener?)?.onChildViewRemoved(pParent, pChild)
        }
    }
}
