/*
 * Lists the identification kinds, each with a fixed integer value from 0 to 3.
 */
package me.sign.domain.remote.fetch.api_status.response

import androidx.annotation.Keep

@Keep
enum class KindIdentificationType(val value: Int) {
    PERSONAL(0),
    REMOTE_CERT(1),
    REMOTE_PASSPORT(2),
    REMOTE_SYSTEM(3)
}
