package app.passwordforgot

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.authpin.beginWithAnimations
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
        presenter.view?.apply {
          // Stop the resend countdown and bring back the input group before the error is handled.
          resendTimer?.cancel()
          binding.statusText.text = ""
          ViewUtils.showView(binding.group)
          ViewUtils.hideView(binding.cancelButton)
        }
        presenter.handleError(error)
      }
      else -> {
        presenter.applyState(presenter.state.copy(isLoading = false))
        presenter.userPrefs.setCheckPass(presenter.userId, true)
        presenter.view?.let { frag ->
          val manager = frag.parentFragmentManager
          val transaction = manager.beginWithAnimations(2130771997, 2130772000, 2130772018, 2130772020)
          val galreTix = GalreTixFragment()
          // The pop is queued before the commit, so the back stack is emptied and the pin screen
          // becomes its only entry.
          manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
          galreTix.arguments = Bundle().apply {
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
