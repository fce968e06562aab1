/*
 * Each byte becomes two characters, so 0x0A, 0xFF give the ASCII of "0aff".
 */
package app.encoding

/** Lower-case hex digits of the first [length] bytes, as ASCII bytes. */
object HexEncoder {
    fun encode(bytes: ByteArray, length: Int): ByteArray =
        bytes.take(length).joinToString("") { "%02x".format(it) }.toByteArray(Charsets.US_ASCII)
}
