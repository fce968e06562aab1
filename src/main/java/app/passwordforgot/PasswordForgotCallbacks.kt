/*
 * Presenter callbacks selected by kind. requestSmsCode uses kind 0 on success and kind 1 on error,
 * and the remaining kind finishes the flow by storing the check-pass flag and moving to a new
 * screen. Each kind reads the presenter's current state and view. When the view is null, the UI
 * steps are skipped and only the state and preference changes happen.
 */
package app.passwordforgot

import me.sign.R

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.authpin.FragmentTransactions
import app.ui.binding.*
import me.sign.ui.passwordforgot.PasswordForgotFragment
import app.certificate2.ViewUtils
import me.sign.ui.galretix.GalreTixFragment

// Success and error callbacks of the presenter's requests.
class PasswordForgotCallbacks(
  @JvmField val presenter: PasswordForgotPresenter,
  @JvmField val kind: Int,
) : (Any?) -> Unit {
  /**
   * Kind 0 clears loading, kind 1 handles an error, other kinds set CheckPass and open
   * GalreTixFragment.
   */
  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
        presenter.applyState(presenter.state.copy(isLoading = false))
      }
      1 -> {
        val error = p1 as Throwable
        (presenter.view as PasswordForgotFragment?)?.apply {
          // Undoes what requestSmsCode showed: stops the resend countdown, clears the status text,
          // brings back the input group and hides the cancel button.
          resendTimer?.cancel()
          binding.statusText.text = ""
          ViewUtils.showView(binding.group)
          ViewUtils.hideView(binding.cancelButton)
        }
        // The presenter's handleError also clears isLoading before the base handling.
        presenter.handleError(error)
      }
      else -> {
        presenter.applyState(presenter.state.copy(isLoading = false))
        // Stored before the view check, so the flag is saved even when no fragment is attached.
        presenter.userPrefs.setCheckPass(presenter.userId, true)
        (presenter.view as PasswordForgotFragment?)?.let { frag ->
          val manager = frag.parentFragmentManager
          // The transaction is begun on the parent manager before the back stack is popped, and it
          // is committed after the pop.
          val transaction = FragmentTransactions.beginWithAnimations(manager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
          val galreTix = GalreTixFragment()
          // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the new
          // screen's entry is the only one added here.
          manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
          galreTix.arguments = Bundle().apply {
            // The new fragment receives true under is_new_pass_param.
            putBoolean("is_new_pass_param", true)
          }
          transaction.replace(2131362330, galreTix)
          transaction.addToBackStack(null)
          transaction.commit()
        }
      }
    }
  }
}
