package app.auth.upgrade

import app.credential.util.Base64Codec
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey
import java.io.File
import java.util.concurrent.Callable
import timber.log.Timber

/**
 * Kind 0 rebuilds the add-key request from a released key fetched and decrypted from the server.
 * Any other kind uses the private key and certificate already in certificateStorage. Both finish
 * with ResultHandler.
 */
class AuthUpdateCallable(
    private val keyId: Int,
    private val kind: Int,
    private val file: File,
    private val useCase: AuthCertificateRenewal,
) : Callable<Any> {

    override fun call(): Any = when (kind) {
            0 -> {
                val key = useCase.getValidReleaseKey()
                if (key == null) {
                    // Without a valid released key no chain is built and a failure is returned
                    // instead.
                    Single.error<Any>(Exception(useCase.context.getString(2131951649)))
                } else {
                    val kId = key.keyId
                    Timber.d("AuthUpdateUseCase::getValidReleasedKey: kId = $kId")
                    val user = useCase.userPrefs.requireActiveUser()
                    // Order: fetch the symmetric key, decrypt it, decrypt the private key, then
                    // build the add-key request. Each step feeds the previous result to the
                    // next action.
                    val symmetricKeyRequest = useCase.fetchCryptoKey.api.reEncryptKeyAsync(FetchCryptoKey.ReEncryptSymmetricKeyBody(user.qrCode, kId))
                    val symmetricKey =
                        symmetricKeyRequest.map { KeyDecryptAction(useCase, key, 0)(it) }
                    val privateKey = symmetricKey.map { KeyDecryptAction(useCase, key, 1)(it) }
                    val addKeyRequest =
                        privateKey.flatMap { KeyReleaseAction(useCase, file, keyId, key)(it) as Single<*> }
                    addKeyRequest.map { true }.doOnEvent { success, error -> ResultHandler(keyId, 0, file, useCase).invoke(success, error) }
                }
            }
            else -> {
                val certificateStorage = useCase.authCrtPrefs
                val userPrefs = useCase.userPrefs
                val privateKey = certificateStorage.getDecryptedCertificate(
                    userPrefs.requireActiveUser(),
                    useCase.pinCodeHolder.requirePinCode()
                ).decryptedPrivateKeyBytes
                val user = userPrefs.requireActiveUser()
                val certificate = useCase.authCrtPrefs.openCertificateStream(user.id).use { it.readBytes() }
                val addKeyRequest = useCase.buildAddKeyRequest(privateKey, file, keyId, null, certificate)
                addKeyRequest.map { true }.doOnEvent { success, error -> ResultHandler(keyId, 1, file, useCase).invoke(success, error) }
            }
        }
}
