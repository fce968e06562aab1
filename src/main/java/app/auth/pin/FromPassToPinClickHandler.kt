/*
 * One listener class serves two buttons of the password screen, picked by kind when the listener
 * is built.
 */
package app.auth.pin

import android.os.Bundle
import android.view.View
import app.authpin.FragmentTransactions
import me.sign.R
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.passwordforgot.PasswordForgotFragment

/**
 * Kind 0 = show or mask the password, any other kind = open password recovery for the same user.
 */
class FromPassToPinClickHandler(val fragment: FromPassToPinFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The flag is flipped first and its new value then applied, so the field and the
                // flag stay in step.
                fragment.passwordVisible = !fragment.passwordVisible
                fragment.setPasswordVisible(fragment.passwordVisible)
            }
            else -> {
                val next = PasswordForgotFragment()
                next.arguments = Bundle().apply {
                    // Forwards this screen's user id; with no arguments or no key, -1 is passed
                    // on.
                    putInt("user_id_param", fragment.arguments?.getInt("user_id_param", -1) ?: -1)
                }
                // Slides the recovery screen in from the right; the back stack entry lets back
                // return here with the pop animations.
                FragmentTransactions.beginAnimated(fragment.parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    .replace(R.id.container, next)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
