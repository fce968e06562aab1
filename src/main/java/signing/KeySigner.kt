/*
 * Signing needs an active user and the right PIN. The private key and the algorithm both come from
 * that user's stored data.
 */
package signing

import app.auth.certstore.AuthCertificateStore
import app.user.UserPrefsRepository
import gost.GostKeys
import app.crypto.gost.KeyAlgorithm

/**
 * Signs the user's QR code with the private key of the auth certificate, which the PIN decrypts.
 */
class KeySigner(
    val userPrefsRepository: UserPrefsRepository,
    val authCertificateStore: AuthCertificateStore,
) {
    fun sign(qrCode: String, pin: String): ByteArray {
        val user = userPrefsRepository.requireActiveUser()
        val privateKey = authCertificateStore.getDecryptedCertificate(user, pin).decryptedPrivateKeyBytes
        // The QR text is signed as its UTF-8 bytes, and a null signature throws through the !!
        // operator.
        return GostKeys.sign(KeyAlgorithm.fromAlgorithmName(user.cryptoAlgorithm), privateKey, qrCode.toByteArray()).getSignature()!!
    }
}
