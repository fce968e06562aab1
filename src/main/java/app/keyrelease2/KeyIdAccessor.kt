/*
 * Gives a property reference that reads keyId from an EncryptedReleasedKey, exposed as the shared
 * KEY_ID instance.
 */
package app.keyrelease2

import kotlin.jvm.internal.PropertyReference1Impl
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey

class KeyIdAccessor(
    owner: Class<*>,
    name: String,
    desc: String
) : PropertyReference1Impl(owner, name, desc, 0) {
    /**
     * The value comes back boxed as Any, and any other receiver type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as EncryptedReleasedKey).keyId

    companion object {
        /**
         * The descriptor names the JVM getter returning int.
         */
        val KEY_ID = KeyIdAccessor(EncryptedReleasedKey::class.java, "keyId", "getKeyId()I")
    }
}
