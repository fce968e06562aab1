/*
 * Turns text into colon-joined uppercase hex, e.g. "20" becomes "32:30".
 */
package app.credential.util

/** The ASCII bytes of a GeneralizedTime text as colon-separated hex, for an OpenSSL DER: value. */
object AsnTimeEncoder {
    fun encode(time: String): String =
        time.toByteArray(Charsets.US_ASCII).joinToString(":") { "%02X".format(it) }
}
