/*
 * The two labels of the result button, each bound to a string resource that updateButtonState
 * shows.
 */
package me.sign.ui.showingcetrificatescreen

import androidx.annotation.Keep
import androidx.annotation.StringRes
import me.sign.R

@Keep
enum class SignButtonState(@StringRes val text: Int) {
    SHOW_REQUEST_CONTENT(R.string.sign_button_show_request_content),
    SHOW_CERTIFICATE(R.string.sign_button_show_certificate)
}
