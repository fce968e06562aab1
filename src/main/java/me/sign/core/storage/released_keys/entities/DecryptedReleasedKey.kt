package me.sign.core.storage.released_keys.entities

import f5.s_2

@s_2(generateAdapter = true)
data class DecryptedReleasedKey(
    val keyId: Int,
    val decryptedPrivateKeyB64: String,
    val imit: String,
    val privateKeyIVB64: String,
    val symmetricKeyIVB64: String,
    val publicKey: String
)
