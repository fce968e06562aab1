package signing

import app.credential.util.Base64Codec

/**
 * decrypt yields the key as Base64 text, so the decrypted value is decoded once more.
 */
class PrivateKeyDecryptor(
    private val deps: SigningDependencies,
    private val releasedKeyId: Int
) : (ByteArray) -> ByteArray {

    // Unwraps the stored private key with the symmetric key and decodes it from Base64
    override fun invoke(symmetricKey: ByteArray): ByteArray =
        Base64Codec.decode(
            deps.releasedKeysPrefs.getCurrentUserReleasedKey(releasedKeyId).decrypt(symmetricKey).decryptedPrivateKeyB64
        )
}
