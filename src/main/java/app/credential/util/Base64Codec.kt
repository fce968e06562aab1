/*
 * Base64 conversion with Android's NO_WRAP flag, so encoded text never contains line breaks.
 */
package app.credential.util

import android.util.Base64

object Base64Codec {
    fun decode(value: String): ByteArray = Base64.decode(value, Base64.NO_WRAP)

    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
