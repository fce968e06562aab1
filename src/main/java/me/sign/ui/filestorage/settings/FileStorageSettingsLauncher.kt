/*
 * Opens FileStorageSettingsFragment with a ToggleState of the two flags under extra_arg. The
 * fragment is either added on top of the current screen or replaces it, and a back stack entry is
 * always added.
 */
package me.sign.ui.filestorage.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import me.sign.R
import storagesettings.ToggleState

/** The settings screen's opener that R8 had merged into the companion of app.gost.GostBridge, moved unchanged. */
object FileStorageSettingsLauncher {
        /** Opens the file storage settings screen; bits 2 and 4 of [defaults] reset the flags to false. */
        @JvmStatic
        fun showFileStorageSettings(fragmentManager: FragmentManager, adding: Boolean, option: Boolean, defaults: Int) {
            // These are copies of the parameters, so the defaults bits can clear them before they
            // reach ToggleState.
            var useAdd = adding
            var secondOption = option
            // Bits of defaults can only clear the flags, never set them. For example, defaults 6
            // (bits 2 and 4) turns both off, and defaults 0 keeps both as passed.
            if ((defaults and 2) != 0) {
                useAdd = false
            }
            if ((defaults and 4) != 0) {
                secondOption = false
            }
            val tx = fragmentManager.beginTransaction()
            // Both branches pass the same ToggleState and target the same container. They differ
            // only in the four animation resources and in the call that places the fragment, and
            // useAdd is always true inside this branch.
            if (useAdd) {
                // Add leaves the current fragment in place beneath the settings screen, and it
                // slides from the opposite side to the replace branch.
                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.pop_enter_from_right, R.anim.pop_exit_to_left)
                val f: Fragment = FileStorageSettingsFragment()
                val args = Bundle()
                args.putParcelable("extra_arg", ToggleState(useAdd, secondOption))
                f.arguments = args
                tx.add(2131362330, f, null)
            } else {
                tx.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                val f: Fragment = FileStorageSettingsFragment()
                val args = Bundle()
                // Here the first ToggleState value is always false; for example, adding true with
                // defaults 2 lands in this branch.
                args.putParcelable("extra_arg", ToggleState(useAdd, secondOption))
                f.arguments = args
                tx.replace(2131362330, f)
            }
            // In the add branch, back removes only the settings fragment and shows the one
            // beneath; in the replace branch it restores the replaced screen.
            tx.addToBackStack(null)
            tx.commit()
        }
}
