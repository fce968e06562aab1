/*
 * Only afterTextChanged acts, once per edit, with the full current text; codes other than 1 do
 * nothing.
 */
package app.ui.listeners

import android.text.Editable
import android.text.TextWatcher
import app.contact.InputViewHolder

/**
 * Text watcher that hands each change to its target by code: 1 sends the address book search
 * text to the view model's query relay. (Code 2, FromPassToPinFragment's email field, is not
 * filled yet.)
 */
class DispatchingTextWatcher(val code: Int, val target: Any) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (code) {
            // Null text is sent as an empty string, and a target that is not an InputViewHolder
            // throws ClassCastException.
            1 -> (target as InputViewHolder).listener.queryRelay.onNext(s?.toString() ?: "")
        }
    }
}
