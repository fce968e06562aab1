/*
 * Request filters, each carrying the string passed to request fragments as "select_type".
 */
package me.sign.documents.request

import androidx.annotation.Keep

@Keep
enum class RequestSelectType(val type: String) {
    NEW("new"),
    SIGNED("signed"),
    REJECTED("rejected")
}
