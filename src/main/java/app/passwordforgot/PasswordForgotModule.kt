/*
 * Koin module with a factory that builds a new PasswordForgotPresenter on each request, resolving
 * its three remaining dependencies with get().
 */
package app.passwordforgot

import me.sign.ui.passwordforgot.PasswordForgotFragment
import org.koin.core.module.Module
import org.koin.dsl.module

object PasswordForgotModule {
  @JvmField
  val module: Module = module { // Presenters
    // The parameters must be passed in the order fragment, user id, as PasswordForgotArgSupplier's
    // parametersOf does.
    factory { (view: PasswordForgotFragment, userId: Int) ->
      PasswordForgotPresenter(view, userId, get(), get(), get())
    }
  }
}
