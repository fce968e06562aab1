/*
 * Enumerates web view closing triggers, each pairing a URL fragment with an optional HTTP request
 * method.
 */
package me.sign.web

import androidx.annotation.Keep

@Keep
enum class ClosingAttributesOfWebview(
    val url: String,
    val requestMethod: String? = null
) {
    PAYMENT_COMPLETE("payment_complete"),
    ESIA_CONFIRM_COMPLETE("decision?confirmed=true", "POST"),
    REQUIRED_FORCIBLY_CLOSE("close")
}
