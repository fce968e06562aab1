/*
 * Two button states, each holding the string resource for the sign button's text.
 */
package me.sign.checkcertscreen

import androidx.annotation.Keep
import me.sign.R

@Keep
enum class SignButtonState(val text: Int) {
    SHOW_CERTIFICATE_REQUEST_CONTENT(R.string.check_certificate_view_release_key_button),
    SHOW_CERTIFICATE(R.string.button_sign_doc)
}
