package app.ui.callbacks

import android.view.View
import android.widget.EditText
import app.ui.binding.RegisterBinding
import app.ui.binding.SignInBinding
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment

/** Focus listener whose reaction is chosen by [field]; variants 4 and up put "+7"
 *  into an empty phone field when it gains focus. The Material text-field icon and double-tap
 *  listeners merged into this class are left to Material. */
class FocusChangeHandler(
    val field: Int,
    val receiver: Any
) : View.OnFocusChangeListener {

    /**
     * Variants 0 and 3 copy the focus state into a fragment flag. The other variants react to the
     * change.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (field) {
            0 -> (receiver as DocumentsListFragment).searchActive = hasFocus
            3 -> (receiver as DocumentIncomingParentFragment).queryChanged = hasFocus
            4 -> {
                // "+7" is written only into an empty field on gaining focus, so text already typed
                // is never overwritten.
                if (hasFocus && (receiver as EditText).text.isEmpty()) {
                    (receiver as EditText).setText("+7")
                }
            }
            5 -> {
                if (hasFocus) {
                    val fragment = receiver as QrManualInputFragment
                    // The field that variant 5 checks and fills is passwordInput of SignInBinding.
                    if ((fragment.requireBinding() as SignInBinding).passwordInput.text.isEmpty()) {
                        (fragment.requireBinding() as SignInBinding).passwordInput.setText("+7")
                    }
                }
            }
            else -> {
                if (hasFocus) {
                    val field = receiver as RegisterBinding
                    if (field.loginFormUsernameInput.text.isEmpty()) {
                        field.loginFormUsernameInput.setText("+7")
                    }
                }
            }
        }
    }
}
