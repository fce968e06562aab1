/*
 * Certificate-screen button modes, each carrying the main button's string resource.
 */
package me.sign.ui.checkcertscreen

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
enum class SignButtonState(@StringRes val text: Int) {
  SHOW_CERTIFICATE_REQUEST_CONTENT(2131689592),
  SHOW_CERTIFICATE(2131689559)
}
