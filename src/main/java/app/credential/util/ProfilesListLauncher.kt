/*
 * Pushes a ProfilesListFragment into R.id.container with slide animations and a back-stack entry;
 * open delegates to launch.
 */
package app.credential.util

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import me.sign.R
import me.sign.ui.profiles_list.view.ProfilesListFragment

/**
 * Opens the profiles list; a non-null extra is handed to its view model as "extra_arg".
 */
object ProfilesListLauncher {
    @JvmStatic
    fun launch(fm: FragmentManager, extra: Parcelable?) {
        val fragment = ProfilesListFragment()
        // The key is always put, so a null extra is stored as a null entry rather than left
        // absent.
        fragment.arguments = Bundle().apply { putParcelable("extra_arg", extra) }
        // replace removes the current fragment in the container; the back-stack entry restores it
        // on back.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun open(fm: FragmentManager, extra: Parcelable?) = launch(fm, extra)
}
