/*
 * isValid is the negation of isInvalid, so null, an empty string and a whitespace-only string such
 * as three spaces are all invalid.
 */
package app.certificate2

/** A typed or scanned registration QR code is usable when it is not blank. */
object QrValidator {
    @JvmStatic
    fun isInvalid(qrCode: String?): Boolean = qrCode.isNullOrBlank()

    @JvmStatic
    fun isValid(qrCode: String?): Boolean = !isInvalid(qrCode)
}
