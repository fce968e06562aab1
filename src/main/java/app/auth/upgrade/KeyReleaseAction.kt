/*
 * Final step of the released-key path in AuthUpdateCallable: it takes the decrypted private key
 * bytes from KeyDecryptAction and the stored certificate file for key.keyId, and builds the
 * add-key request from them.
 */
package app.auth.upgrade

import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import java.io.File

class KeyReleaseAction(
    private val useCase: AuthCertificateRenewal,
    private val file: File,
    private val mode: Int,
    private val key: EncryptedReleasedKey
) : Function1<Any?, Any> {

    override fun invoke(input: Any?) : Any {
        val certificateBytes = input as ByteArray
        val releasedCertificateFile = useCase.releasedKeysPrefs.getCertificateFile(key.keyId).readBytes()

        return useCase.buildAddKeyRequest(certificateBytes, file, mode, key,
            releasedCertificateFile)
    }
}
