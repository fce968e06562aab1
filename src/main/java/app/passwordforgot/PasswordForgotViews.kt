package app.passwordforgot

import app.ui.binding.FormBinding
import me.sign.ui.passwordforgot.PasswordForgotFragment

/** The presenter and its callbacks reach the screen's views through this. */
val PasswordForgotFragment.binding: FormBinding get() = requireBinding()
