package app.auth.upgrade

import app.calls.ChainedCall
import app.calls.SequenceCall
import app.certificate2.Base64Codec
import app.result.ResultWrapper
import java.io.File
import java.util.concurrent.Callable
import timber.log.Timber

/**
 * Kind 0 rebuilds the add-key request from a released key fetched and decrypted from the server.
 * Any other kind uses the private key and certificate already in certificateStorage. Both finish
 * with CertificateFileAction.
 */
class AuthUpdateCallable(
    private val keyId: Int,
    private val kind: Int,
    private val file: File,
    private val useCase: AuthCertificateRenewal,
) : Callable<Any> {

    override fun call(): Any = when (kind) {
            0 -> {
                val key = useCase.getValidReleasedKey()
                if (key == null) {
                    // Without a valid released key no chain is built and a failure is returned
                    // instead.
                    ResultWrapper.failure(Exception(useCase.context.getString(2131951649)))
                } else {
                    val kId = key.keyId
                    Timber.d("AuthUpdateUseCase::getValidReleasedKey: kId = $kId")
                    val user = useCase.userPrefs.requireActiveUser()
                    // Order: fetch the symmetric key, decrypt it, decrypt the private key, then
                    // build the add-key request. Each ChainedCall feeds the previous result to the
                    // next action.
                    val symmetricKeyRequest = useCase.fetchSymmetricKey.invoke(user.qrCode, kId)
                    val symmetricKey =
                        ChainedCall(symmetricKeyRequest, KeyDecryptAction(useCase, key, 0), 1)
                    val privateKey = ChainedCall(symmetricKey, KeyDecryptAction(useCase, key, 1), 1)
                    val addKeyRequest =
                        ChainedCall(privateKey, KeyReleaseAction(useCase, file, keyId, key), 0)
                    SequenceCall(1, addKeyRequest, CertificateFileAction(keyId, 0, file, useCase))
                }
            }
            else -> {
                val certificateStorage = useCase.certificateStorage
                val userPrefs = useCase.userPrefs
                val privateKey = certificateStorage.getPrivateKey(
                    userPrefs.requireActiveUser(),
                    useCase.pinCodeHolder.getPin()
                ).toByteArray()
                val user = userPrefs.requireActiveUser()
                val certificate = Base64Codec.decode(useCase.certificateStorage.getCertificate(user.id))
                val addKeyRequest = useCase.buildAddKeyRequest(privateKey, file, keyId, null, certificate)
                SequenceCall(1, addKeyRequest, CertificateFileAction(keyId, 1, file, useCase))
            }
        }
}
