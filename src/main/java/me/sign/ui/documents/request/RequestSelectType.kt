/*
 * Lists the request filters, each carrying the select_type string its tab sends.
 */
package me.sign.ui.documents.request

import androidx.annotation.Keep

@Keep
enum class RequestSelectType(val type: String) {
    NEW("new"), SIGNED("signed"), REJECTED("rejected")
}
