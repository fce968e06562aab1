/*
 * Decodes bytes as US-ASCII; bytes above 127 become replacement characters.
 */
package app.text

object HexStringConverter {
    fun toStr(bytes: ByteArray): String = String(bytes, Charsets.US_ASCII)
}
