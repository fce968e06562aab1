/*
 * Categories a failed certificate chain check can report; @Keep preserves the names.
 */
package me.sign.crtchaincheck.checker

import androidx.annotation.Keep

@Keep
enum class CertificateCheckFailureType {
    FATAL,
    RETRY,
    ERROR,
    WARNING
}
