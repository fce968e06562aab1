package me.sign.ui.web

import androidx.annotation.Keep

/**
 * Enum for setting attributes of auto closing webview page for certain url conditions
 * url - value for condition to close WebView
 * requestMethod - value for condition to close WebView
 * */
@Keep
enum class ClosingAttributesOfWebView(val url: String, val requestMethod: String? = null) {
    /**
     * Each entry names conditions for auto-closing the WebView; requestMethod is null when only
     * the url matters.
     */
    PAYMENT_COMPLETE("payment_complete"),
    ESIA_CONFIRM_COMPLETE(
        url = "decision?confirmed=true",
        requestMethod = "POST"
    ),
    /**
     * WebviewFragment hands this entry to its client when no closing attributes were passed in the
     * arguments.
     */
    REQUIRED_FORCIBLY_CLOSE("close");
}
