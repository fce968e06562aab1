/*
 * Screen event carrying a key request status that has no dedicated handling.
 */
package app.release

import app.error.UiEvent

data class CertificateInAnotherStatus(val status: String) :
    UiEvent
