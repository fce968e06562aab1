/*
 * Stores a per-person SHA-512 hash of a PIN, Base64-encoded, in the app's package-named private
 * SharedPreferences, with keys prefixed by the person id. It also exposes a per-person error
 * counter that this class only reads.
 */
package app.user

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.credential.util.Base64Codec
import me.sign.core.storage.PrefsManager
import timber.log.Timber
import java.security.MessageDigest

class PinCodeStore (
    context: Context,
) {

    val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * Defaults to 1 when no counter is stored for the person.
     */
    fun getErrorCounter(personId: Int): Int = prefs.getInt(errorCounterKey(personId), 1)

    fun hasPinCode(personId: Int): Boolean = prefs.contains(pinCodeKey(personId))

    fun savePinCode(personId: Int, newPinCode: String) {
        // reset() clears any partial state left in the shared digest before hashing.
        val hash = Base64Codec.encode(digest.apply { reset() }.digest(newPinCode.toByteArray()))
        Timber.v("saving pincode")
        prefs.edit {
            putString(pinCodeKey(personId), hash)
        }
    }

    companion object {

        fun pinCodeKey(personId: Int): String = "${personId}_${PrefsManager.Keys.PIN_CODE}"

        /**
         * For person 7 this gives "7_ERROR_PIN_CODE_COUNTER".
         */
        fun errorCounterKey(personId: Int): String = "${personId}_ERROR_PIN_CODE_COUNTER"
    }
}
