/*
 * Both public constructors feed one private one, and only their argument order decides whether the
 * typed SMS code is sent.
 */
package app.auth.pin

import android.view.View
import app.ui.binding.EditFormBinding
import me.sign.ui.frompasstopin.FromPassToPinFragment

/**
 * Buttons of FromPassToPinFragment that send the password check.
 * Built (fragment, binding): confirm, with the SMS code when one is typed.
 * Built (binding, fragment): request the SMS code again, with the password alone.
 */
class FromPassToPinClickListener private constructor(
    val fragment: FromPassToPinFragment,
    val binding: EditFormBinding,
    val withCode: Boolean,
) : View.OnClickListener {

    constructor(fragment: FromPassToPinFragment, binding: EditFormBinding) : this(fragment, binding, true)

    constructor(binding: EditFormBinding, fragment: FromPassToPinFragment) : this(fragment, binding, false)

    override fun onClick(view: View) {
        val password = binding.nameEditText.text.toString()
        // The code is sent only by the confirm form and only when it is not blank; otherwise null
        // is passed, for example for "  ".
        val code = binding.emailEditText.text.toString().takeIf { withCode && it.isNotBlank() }
        // The password goes as typed: untrimmed and possibly empty.
        fragment.presenter.checkPassword(password, code)
    }
}
