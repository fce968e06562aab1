/*
 * Base64-encodes a copy of the key and the secret without line wrapping (flag 2, NO_WRAP), and
 * keeps the id alongside them.
 */
package app.keyrelease2

import android.util.Base64

class EncodedKeyPair(val keyId: Int, key: ByteArray, secret: ByteArray) {
    val encodedKey: String = Base64.encodeToString(key.copyOf(), 2)
    val encodedSecret: String = Base64.encodeToString(secret.copyOf(), 2)
}
