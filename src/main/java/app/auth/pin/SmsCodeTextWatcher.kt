/*
 * Only afterTextChanged does any work, so the button follows the final text after each edit.
 */
package app.auth.pin

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.EditFormBinding
import me.sign.ui.frompasstopin.FromPassToPinFragment

/**
 * Watches the password field: a change clears its error, and the confirm button is enabled only
 * while the field is not blank.
 */
class SmsCodeTextWatcher(val binding: EditFormBinding, val fragment: FromPassToPinFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Any edit clears a shown error, even an edit that leaves the text invalid.
        binding.nameEditText.error = null
        // isNullOrBlank treats whitespace as empty, so a field holding only spaces keeps the
        // button disabled.
        binding.firstButton.isEnabled = !s.isNullOrBlank()
    }
}
