/*
 * Holds one signed document: its sid, its hash, and raw and PKCS#7 signatures as Base64.
 */
package signing

data class DocumentSignItem(
    val sid: Int,
    val hash: String,
    val rawSignB64: String,
    val pkcsSignB64: String
)
