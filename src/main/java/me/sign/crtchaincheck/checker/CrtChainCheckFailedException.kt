/*
 * An exception for a failed certificate chain check, holding a numeric code, a message and a
 * failure category.
 */
package me.sign.crtchaincheck.checker

class CrtChainCheckFailedException(
    val failureCode: Int,
    override val message: String,
    val failureType: CertificateCheckFailureType
) : Exception(message) {

    override fun toString(): String {
        return "CrtChainCheckFailure(message='$message', failureCode=$failureCode, failureType=$failureType, expand=${additionalInfo})"
    }

    companion object {
        // Shared extra details, shown in toString() of every failure
        private var additionalInfo = ""
        /**
         * The text lives in the companion, so one call changes toString() for every instance,
         * including ones already thrown.
         */
        fun setExtraInfo(additionalInfo: String) {
            this.additionalInfo = additionalInfo
        }
    }
}
