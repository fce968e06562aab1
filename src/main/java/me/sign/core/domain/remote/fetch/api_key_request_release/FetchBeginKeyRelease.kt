package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.auth.certstore.AuthCertificateStore
import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.keyrelease.ReleasedKeyStore
import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import gost.GostKeys
import gost.KeyResult
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import retrofit2.Response
import ru.lissi.lccrypto.PBKDF2
import java.io.File

/**
 * The key-release steps csr2pdf/ and addkey/ of KeyReleaseRepository, with the API and the user
 * store they need.
 */
class FetchBeginKeyRelease(
    val userPrefs: UserPrefsRepository,
    val api: KeyApi,
    val authCertificatePrefs: AuthCertificateStore,
    val pinCodeHolder: UserPinCodeHolder,
    val releasedKeysPrefs: ReleasedKeyStore,
) {
    /**
     * addkey/ (Body) for the request after its CSR PDF was shown, in the shape of authaddkey/: req
     * the CSR, sreq the new key's signature of it, p7 and csrsign the auth certificate's PKCS#7
     * signatures of the CSR and of its PDF. The new private key is kept encrypted (CBC plus imit)
     * under a symmetric key drawn from the sensor bytes, as EncryptedReleasedKey.decrypt reads it;
     * hk is that symmetric key wrapped under the QR code and PIN, which key/ hands back. The key is
     * stored under the request id once the server took it.
     */
    internal fun begin(
        keyPair: KeyResult?,
        csrPem: String?,
        accelerometerBytes: ByteArray,
        csrPdf: File,
        keyRequest: KeyReleaseRequestDto,
    ): Single<Response<StandardResponseBody>> = Single.defer {
        val user = userPrefs.requireActiveUser()
        val pin = pinCodeHolder.requirePinCode()
        val privateKey = keyPair!!.getPrivateKey()!!
        val csr = csrPem!!.toByteArray()
        val random = GostCrypto.initRandom(accelerometerBytes)
        val symmetricKey = GostCrypto.randomBytes(random, 32L).value!!
        val privateKeyIV = GostCrypto.randomBytes(random, 8L).value!!
        val symmetricKeyIV = GostCrypto.randomBytes(random, 8L).value!!
        GostCrypto.releaseRandom(random)
        val releasedKey = EncryptedReleasedKey(
            keyId = keyRequest.id,
            productId = keyRequest.productId,
            encryptedPrivateKeyB64 = Base64Codec.encode(GostCrypto.encryptWithCbc(symmetricKey, privateKey, privateKeyIV).value!!),
            imit = Base64Codec.encode(GostCrypto.computeImit(privateKey, symmetricKey).value!!),
            privateKeyIVB64 = Base64Codec.encode(privateKeyIV),
            symmetricKeyIVB64 = Base64Codec.encode(symmetricKeyIV),
            publicKeyB64 = Base64Codec.encode(keyPair.getPublicKey()!!),
            subjectInfo = ReleasedKeySubjectInfo(keyRequest.cryptoAlgorithm, keyRequest.name, keyRequest.subjectInfo?.getDisplayName() ?: ""),
        )
        val authCertificate = File(authCertificatePrefs.getStorageDir(), AuthCertificateStore.certificateFileName(user.id)).readBytes()
        val authKey = authCertificatePrefs.getDecryptedCertificate(user, pin).decryptedPrivateKeyBytes
        val body = Body(
            user.qrCode,
            keyRequest.id,
            Base64Codec.encode(GostCrypto.encryptWithCbc(PBKDF2.c(user.qrCode.toByteArray(), pin.toByteArray()), symmetricKey, symmetricKeyIV).value!!),
            csrPem,
            Base64Codec.encode(GostKeys.sign(KeyAlgorithm.fromAlgorithmName(keyRequest.cryptoAlgorithm), privateKey, csr).getSignature()!!),
            Base64Codec.encode(GostCrypto.signWithPkcs7(authCertificate, authKey, csr).value!!),
            Base64Codec.encode(GostCrypto.signWithPkcs7(authCertificate, authKey, csrPdf.readBytes()).value!!),
        )
        api.addKeyRelease(body)
            .doOnSuccess { releasedKeysPrefs.saveReleasedKey(user.id, releasedKey, keyRequest) }
            .map { Response.success(it) }
    }

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr")
        val qrCode: String,
        @Json(name = "rid")
        val requestId: Int,
        @Json(name = "hk")
        val symmetricKeyB64: String,
        @Json(name = "req")
        val csrRequest: String,
        @Json(name = "sreq")
        val signedCsr: String,
        @Json(name = "p7")
        val p7Csr: String,
        @Json(name = "csrsign")
        val csrSign: String,
    )

    @JsonClass(generateAdapter = true)
    data class BodyPDFOfCSR(
        @Json(name = "qr")
        val qrCode: String,
        @Json(name = "rid")
        val requestId: Int,
        @Json(name = "req")
        val csrRequest: String
    )
}
