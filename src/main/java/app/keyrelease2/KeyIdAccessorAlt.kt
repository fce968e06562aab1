package app.keyrelease2

import kotlin.jvm.internal.s_2
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey

class KeyIdAccessorAlt(
    owner: Class<*>,
    name: String,
    desc: String
) : s_2(owner, name, desc) {
    override fun get(receiver: Any?): Any? = (receiver as EncryptedReleasedKey).keyId

    companion object {
        val KEY_ID = KeyIdAccessorAlt(EncryptedReleasedKey::class.java, "keyId", "getKeyId()I")
    }
}
