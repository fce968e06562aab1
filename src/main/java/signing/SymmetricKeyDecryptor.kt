/*
 * Decrypts the symmetric key sent with EncryptedSymmetricKeyResponse. PBKDF2.c is given the active
 * user's QR code and PIN bytes, and its output keys a CBC decryption of the Base64 payload, with
 * the IV stored on the released key.
 */
package signing

import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import android.util.Base64
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import ru.lissi.lccrypto.PBKDF2

class SymmetricKeyDecryptor(
    private val deps: SigningDependencies,
    private val releasedKeyId: Int
) : (EncryptedSymmetricKeyResponse) -> ByteArray {

    override fun invoke(symmetricKey: EncryptedSymmetricKeyResponse): ByteArray {
        val releasedKey = deps.releasedKeysPrefs.getCurrentUserReleasedKey(releasedKeyId)
        val qrCode = deps.userPrefs.requireActiveUser().qrCode.toByteArray()
        val pinCode = deps.pinCodeHolder.requirePinCode().toByteArray()

        val derivedKey = PBKDF2.c(qrCode, pinCode)
        val encryptedBytes = Base64Codec.decode(symmetricKey.valueB64)
        val iv = Base64.decode(releasedKey.symmetricKeyIVB64, Base64.NO_WRAP)

        // A decryption that yields no value throws NullPointerException through !!.
        return GostCrypto.decryptWithCbc(derivedKey, encryptedBytes, iv).value!!
    }
}
