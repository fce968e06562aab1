/*
 * Keeps a fragment weakly so it can be garbage collected; getFragment returns null if unset or
 * collected.
 */
package app.fragments

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class FragmentHolder{

    @JvmField
    var fragmentRef: WeakReference<Fragment>? = null

    fun getFragment(): Fragment? {
        return fragmentRef?.get()
    }

    fun setFragment(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
    }

}
