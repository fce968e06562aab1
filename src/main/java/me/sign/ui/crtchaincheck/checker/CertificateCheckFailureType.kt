/*
 * Four severity levels that a failed certificate chain check can carry.
 */
package me.sign.ui.crtchaincheck.checker

import androidx.annotation.Keep

@Keep
enum class CertificateCheckFailureType {
    FATAL,

    RETRY,

    ERROR,

    WARNING
}
