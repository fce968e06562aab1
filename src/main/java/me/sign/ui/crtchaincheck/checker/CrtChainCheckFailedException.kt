/*
 * An exception with a numeric code and a CertificateCheckFailureType. expand sits in the companion
 * object, so one value set through setExpandInfo is shared by every instance's toString.
 */
package me.sign.ui.crtchaincheck.checker

class CrtChainCheckFailedException(
        val failureCode: Int,
        override val message: String,
        val failureType: CertificateCheckFailureType
) : Exception(message) {

    companion object {
        var expand: String = ""

        fun setExpandInfo(additionalInfo: String) {
            expand = additionalInfo
        }
    }

    override fun toString(): String {
        return "CrtChainCheckFailure(message='$message', failureCode=$failureCode, failureType=$failureType, expand=$expand)"
    }
}
