/*
 * Supplies a property reference that reads keyId from an EncryptedReleasedKey, exposed as the
 * shared KEY_ID instance.
 */
package app.keyrelease2

import kotlin.jvm.internal.PropertyReference1Impl
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey

class KeyIdAccessorAlt(
    owner: Class<*>,
    name: String,
    desc: String
) : PropertyReference1Impl(owner, name, desc, 0) {
    /**
     * The cast fails with ClassCastException for other receivers, and the int result is boxed.
     */
    override fun get(receiver: Any?): Any? = (receiver as EncryptedReleasedKey).keyId

    companion object {
        /**
         * Built once, when the companion object is first accessed.
         */
        val KEY_ID = KeyIdAccessorAlt(EncryptedReleasedKey::class.java, "keyId", "getKeyId()I")
    }
}
