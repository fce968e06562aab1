/*
 * Supplies values for the password-forgot fragment. Kind 0 returns a string resource. Other kinds
 * build Koin parameters from the fragment and its user_id_param argument.
 */
package app.passwordforgot

import org.koin.core.parameter.parametersOf
import me.sign.ui.passwordforgot.PasswordForgotFragment

class PasswordForgotArgSupplier(@JvmField val fragment: PasswordForgotFragment, @JvmField val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
      // The user id is -1 when arguments exist without the key, and null when there are no
      // arguments.
      when (kind) {
      0 -> return fragment.getString(2131951702)
      else -> return parametersOf(
    fragment,
    fragment.arguments?.getInt("user_id_param", -1),
  )
      }
  }
}
