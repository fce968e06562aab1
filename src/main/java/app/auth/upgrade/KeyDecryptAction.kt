package app.auth.upgrade

import app.credential.util.Base64Codec
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import timber.log.Timber

/**
 * Kind 0 decrypts the server's symmetric key with the current PIN. Any other kind decrypts the
 * certificate's private key with the released-key secret and returns its bytes.
 */
class KeyDecryptAction(
    private val useCase: AuthCertificateRenewal,
    private val key: EncryptedReleasedKey,
    private val kind: Int,
) : Function1<Any?, Any> {

    override fun invoke(input: Any?): Any =
        when (kind) {
            0 -> {
            val response = input as EncryptedSymmetricKeyResponse
            Timber.d("Расшифровываем полученный симметричный ключ")
            val pinCode = useCase.pinCodeHolder.requirePinCode()
            // The following step casts its input to ByteArray, so this result must be one.
            useCase.decryptSymmetricKey(response, key, pinCode)
        }

        else -> {
            val decodedKey = input as ByteArray
            Timber.d("Дешифруем приватный ключ сертификата")
            val aesSecret =
                useCase.releasedKeysPrefs.getCurrentUserReleasedKey(key.keyId)
            val certificateKey = aesSecret.decrypt(decodedKey)
            Base64Codec.decode(certificateKey.decryptedPrivateKeyB64)
        }
    }
}
