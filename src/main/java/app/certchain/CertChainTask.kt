/*
 * Runs one of many operations chosen by kind, casting payload and extra to whatever that branch
 * expects, so a mismatched pair fails with a ClassCastException from call(). Most branches build a
 * request body from the active user's QR code and hand back the result of an API call. Several of
 * them also attach sqr, the Base64 form of that QR code signed with the user's PIN. Other branches
 * return Rx values built locally: a Completable for chain verification and the decrypted-count
 * check, a Single for document loading and file import, and a Bitmap for the QR image. The chain
 * check reports each failure as a numbered CrtChainErrors code inside an error Completable rather
 * than by throwing.
 */
package app.certchain

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import io.sentry.Sentry
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.Callable
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_cert_chain.FetchCertificateChain
import me.sign.core.domain.remote.fetch.api_cert_chain.response.CertificateChainResponse
import me.sign.core.domain.remote.fetch.api_contacts.FetchContacts
import me.sign.core.domain.remote.fetch.api_contacts.FetchInviteContacts
import me.sign.core.domain.remote.fetch.api_docs.FetchDocumentFile
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchDeleteKeys
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchUpdateEncryptionKeys
import me.sign.core.domain.remote.fetch.api_moderator.FetchModeratorUserActivation
import me.sign.core.domain.remote.fetch.api_notification.FetchDeleteNotify
import me.sign.core.domain.remote.fetch.api_secure_conn.AddKeyForAuthCertificate
import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import me.sign.core.domain.remote.fetch.api_wipe_user.FetchWipeAllData
import me.sign.ui.crtchaincheck.checker.CrtChainCheckFailedException
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import app.auth.request.AuthRequestStore
import app.auth.upgrade.AuthCertificateUseCase
import app.qrscan.QrScanCallbackWrapper
import app.certificate3.CertificateStorage
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import app.security.trust.CrlChecker
import app.collections.TrustedCertificates
import app.crypto.gost.GostCrypto
import app.presentation.EncryptedDocumentPresenter
import app.documents.UserDocumentsDependencies
import app.certificate2.CrtChainErrors
import app.document.DocumentFetchTask
import app.document.LoadFileTask
import app.document.StorageContext
import app.di8.ModuleInitializer
import app.dependencies.ApiUserPrefsDependencies
import app.dependencies.DependencyBundle
import moderator.ModeratorRepository
import app.dependencies2.ApiUserPrefs
import app.user.UserPrefsRepository
import app.documents.detail.DocumentDetailPresenter
import app.documents.detail.DocumentRemovalFunction
import app.sync2.FetchStatusRepository
import androidx.documentfile.provider.DocumentFile
import java.nio.charset.Charset
import user.details.UserDetails
import app.credential.util.Base64Codec
import app.credential.util.ErrorDialogHelper
import presenter.DocumentLoadException
import app.users.CallbackAdapter
import app.users.UserDeleter

/**
 * [Callable] that runs one of several operations selected by [kind]; [payload] and [extra] carry its inputs.
 *
 * | kind | Operation                                                                                  |
 * |------|--------------------------------------------------------------------------------------------|
 * | 0    | Contacts fetch signed with the active user's PIN code                                      |
 * | 1    | Invite contacts fetch signed with the active user's PIN code                               |
 * | 2    | Document file fetch for the active user                                                    |
 * | 3    | Key deletion signed with the active user's PIN code                                        |
 * | 4    | Encryption keys update for the active user                                                 |
 * | 5    | Moderator user activation by QR code                                                       |
 * | 6    | Notification deletion for the active user                                                  |
 * | 7    | QR-code bitmap generation (synchronous)                                                    |
 * | 8    | Auth-certificate key registration                                                          |
 * | 9    | Certificate-chain and CRL verification via [CrlChecker]                                    |
 * | 10   | Status and key requests fetch with a signed QR code                                        |
 * | 12   | Check that all documents were decrypted                                                    |
 * | 13   | Wipe of all user data                                                                      |
 * | 14   | Document file load for the detail screen                                                   |
 * | 15   | Status fetch followed by auth-certificate handling                                         |
 * | 16   | Encrypted auth certificate of a user                                                       |
 * | else | Hashing of picked files and their copy into the cache or the chosen storage folder          |
 */
class CertChainTask(
    val kind: Int,
    val payload: Any?,
    val extra: Any?
) :
    Callable<Any?> {
    /**
     * The result's type depends on the branch: a Bitmap for kind 7, an Rx Single or Completable
     * for kinds 8, 9, 12, 14 and the else branch, and the unchanged return value of the injected
     * API or prefs object for the other kinds. Nothing returned here is subscribed inside call().
     */
    override fun call(): Any? {
        try {
            when (kind) {
                // payload is a ContactsRequester, and extra is the List<String> placed as the
                // third field of the request body.
                0 -> {
                    // Fetch contacts
                    // QR и sqr берутся из одного и того же активного пользователя.
                    val contactsRequester = payload as ContactsRequester
                    val pinCodeHolder = contactsRequester.pinCodeHolder
                    // Signing happens only after isGalreTix() returns true; otherwise the branch
                    // throws before any request is built, and the message includes the holder's
                    // getPinCode() value.
                    if (!pinCodeHolder.isGalreTix()) {
                        throw IllegalStateException("Пин код: " + pinCodeHolder.getPinCode())
                    }
                    val user = contactsRequester.userPrefs.requireActiveUser()
                    val pin = pinCodeHolder.requirePinCode()
                    // The QR code is both sent in the body and used as the signed data, so the
                    // signature in sqr belongs to the same user the request names.
                    val sqr = Base64Codec.encode(contactsRequester.signer.sign(user.qrCode, pin))
                    // The API object's return value is passed straight back to the caller.
                    return contactsRequester.api.fetchContacts(
                        FetchContacts.Body(user.qrCode, sqr, extra as List<String>)
                    )
                }

                // Same flow as kind 0, including the isGalreTix() gate: payload is an
                // InviteContacts and the call goes to inviteContacts with the List<String> from
                // extra.
                1 -> {
                    // Fetch invite contacts
                    val inviteContacts = payload as InviteContacts
                    val pinCodeHolder = inviteContacts.pinCodeHolder
                    if (!pinCodeHolder.isGalreTix()) {
                        throw IllegalStateException("Пин код: " + pinCodeHolder.getPinCode())
                    }
                    val user = inviteContacts.userPrefs.requireActiveUser()
                    val pin = pinCodeHolder.requirePinCode()
                    val sqr = Base64Codec.encode(inviteContacts.signer.sign(user.qrCode, pin))
                    return inviteContacts.api.inviteContacts(
                        FetchInviteContacts.Body(user.qrCode, sqr, extra as List<String>)
                    )
                }

                // Only the active user's QR code and the document hash from the DocumentDto in
                // extra are sent; this request is not signed.
                2 -> {
                    // Fetch file by hash
                    val documents = payload as UserDocumentsDependencies
                    val user = documents.userPrefs.requireActiveUser()
                    val hash = (extra as DocumentDto).hash
                    return documents.api.fetchDocumentFile(FetchDocumentFile.Body(user.qrCode, hash))
                }

                // Unlike kinds 0 and 1, this branch has no isGalreTix() gate before
                // requirePinCode(). extra is the ArrayList<Int> sent in the body beside the QR
                // code and the signature.
                3 -> {
                    // Delete keys via API
                    val bundle = payload as DependencyBundle
                    val user = bundle.userPrefs.requireActiveUser()
                    val pin = bundle.pinCodeHolder.requirePinCode()
                    val sqr = Base64Codec.encode(bundle.signedQrGenerator.sign(user.qrCode, pin))
                    return bundle.api.deleteKeys(FetchDeleteKeys.Body(user.qrCode, sqr, extra as ArrayList<Int>))
                }

                // The HashMap<Int, String> in extra is passed unchanged into the body together
                // with the active user's QR code, and nothing is signed.
                4 -> {
                    // Update encryption keys -- QR из активного пользователя.
                    val dependencies = payload as ApiUserPrefsDependencies
                    val user = dependencies.userPrefs.requireActiveUser()
                    return dependencies.api.updateEncryptionKeys(
                        FetchUpdateEncryptionKeys.Body(user.qrCode, extra as HashMap<Int, String>)
                    )
                }

                // Here the roles of the two inputs are swapped: payload holds the scanned QR
                // string, and extra holds the ModeratorRepository.
                5 -> {
                    // Fetch approve new moderator user
                    val qr = payload as String
                    // isBlank() is also true for text made only of whitespace, so a value such as
                    // "  " is rejected here before any request is built.
                    if (qr.isBlank()) {
                        throw IllegalArgumentException("QR не может быть пустым")
                    }
                    val moderatorRepository = extra as ModeratorRepository
                    val userQr = moderatorRepository.userPrefs.requireActiveUser().qrCode
                    return moderatorRepository.api.activateUser(
                        FetchModeratorUserActivation.Body(userQr, qr)
                    )
                }

                // The Long in extra is placed unchanged into the deletion body next to the active
                // user's QR code.
                6 -> {
                    // Delete notify, QR из активного пользователя.
                    val apiUserPrefs = payload as ApiUserPrefs
                    val userQr = apiUserPrefs.userPrefs.requireActiveUser().qrCode
                    return apiUserPrefs.api.deleteNotify(FetchDeleteNotify.Body(userQr, extra as Long))
                }

                // The QR image encodes the decimal string form of the id from the UserDetails in
                // extra, so an id of 42 encodes the two characters "42".
                7 -> {
                    // Get QR bitmap
                    val userDetails = extra as UserDetails
                    val info: String = userDetails.id.toString()
                    try {
                        // Encode the QR code as matrix
                        val bitMatrix = QRCodeWriter().encode(info, BarcodeFormat.QR_CODE, 0, 0)

                        // Convert the matrix into a Bitmap
                        val width = bitMatrix.width
                        // With 0 given for both width and height, the ZXing writer uses the code's
                        // own minimum size including its quiet zone, so each module maps to
                        // exactly one pixel.
                        val height = bitMatrix.height
                        // RGB_565 stores no alpha channel, which is enough here because only pure
                        // black and pure white are written.
                        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

                        for (x in 0 until width) {
                            for (y in 0 until height) {
                                // A set bit in the matrix is a dark module and becomes black;
                                // every other pixel becomes white, so the whole bitmap is filled.
                                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                            }
                        }
                        return bitmap
                    } catch (e: WriterException) {
                        throw WriterException(e)
                    }
                }

                8 -> {
                    // Fetch add key for auth certificate
                    val request: Single<StandardResponseBody> =
                        (payload as AuthRequestStore).api.addKeyForAuthCertificate(extra as AddKeyForAuthCertificate.Body)
                    // The Single from addKeyForAuthCertificate is returned with the
                    // QrScanCallbackWrapper mapping attached; nothing is subscribed in this
                    // branch.
                    return request.map(QrScanCallbackWrapper(6, ModuleInitializer(9)))
                }

                // Checks run in this order: the local exchange certificate's dates, extended key
                // usage and SAN; then the chain download; then the root's dates and its
                // trusted-hash lookup; then the intermediate's presence, the two signature links
                // and the intermediate's dates; and last the two CRL checks. The first failure
                // logs a numbered message and returns its error code.
                9 -> {
                    // Verify certificate chain

                    val file = payload as File
                    val crlChecker = extra as CrlChecker

                    try {
                        // Read and decode the server exchange certificate
                        val rootCertText = String(CertificateStorage.loadCertificate(file), Charset.defaultCharset())
                        // The BEGIN/END armour lines and each System.lineSeparator() are removed,
                        // and the remaining text goes to the Base64 decoder. rootBase64 keeps this
                        // stripped form because it is passed again to the exchange CRL check
                        // further down.
                        val rootBase64 = rootCertText.replace("-----BEGIN CERTIFICATE-----", "").replace(System.lineSeparator(), "").replace("-----END CERTIFICATE-----", "")
                        val rootBytes = Base64Codec.decode(rootBase64)

                        // Parse X.509 certificate
                        val certFactory = CertificateFactory.getInstance("X.509")
                        val rootCert = certFactory.generateCertificate(rootBytes.inputStream()) as X509Certificate
                        // currentTime is a var because it is read again just before the
                        // intermediate certificate's date check.
                        var currentTime = System.currentTimeMillis()

                        // Check validity period (with 2-minute tolerance)
                        val validityTolerance: Long = 120000
                        // The 120000 ms (two-minute) tolerance applies only to notBefore. For
                        // example, with notBefore at 10:00:00 a clock reading 09:58:30 passes and
                        // one reading 09:57:59 fails, while notAfter is compared exactly.
                        if (currentTime < rootCert.notBefore.time - validityTolerance ||
                            currentTime > rootCert.notAfter.time
                        ) {
                            Timber.tag("CRLe").e("4. Истек срок действия серта обмена сервера")
                            return Completable.error(CrtChainErrors.fromCode(1004))
                        }

                        // Verify server authentication OID
                        if (!rootCert.extendedKeyUsage.contains("1.3.6.1.5.5.7.3.1")) {
                            // Reached when the extended key usage list lacks the
                            // server-authentication OID. A certificate with no such extension at
                            // all makes getExtendedKeyUsage() return null, so the contains call
                            // throws and the branch ends in the generic -1 error below instead.
                            Timber.tag("CRLe").e("9. серт обмена не содержит 1.3.6.1.5.5.7.3.1")
                            return Completable.error(CrtChainErrors.fromCode(1009))
                        }

                        // Verify subject alternative name contains "vellum.example"
                        var hasSignMe = false
                        // Each SAN entry is a two-item list of a type number and a value. The
                        // value must equal the expected host name exactly, case included. An entry
                        // whose value is not a String, such as a byte array, makes the cast throw.
                        // A certificate with no SAN extension yields null here. Both cases end in
                        // the generic -1 error.
                        for (san in rootCert.subjectAlternativeNames) {
                            val entry = san as List<*>
                            if (entry.size > 1 && ((entry[1] as String) == "vellum.example")) {
                                hasSignMe = true
                            }
                        }
                        if (!hasSignMe) {
                            Timber.tag("CRLe").e("10. серт обмена не содержит vellum.example")
                            return Completable.error(CrtChainErrors.fromCode(1010))
                        }

                        // Fetch certificate chain from server
                        val allChainCerts: CertificateChainResponse
                        // execute() runs the HTTP call synchronously on the calling thread. The
                        // server body carries the active user's QR code and the constant 1.
                        try {
                            val chainRequester = crlChecker.fetchCertificateChain
                            val qr = crlChecker.userPrefs.requireActiveUser().qrCode
                            val response: Response<CertificateChainResponse> =
                                chainRequester.api.getCertificateChain(FetchCertificateChain.ServerBody(qr, 1))
                                    .execute()
                            // A non-2xx status raises HttpException, and a null body throws at the
                            // !! below. Both are caught just below, so every download failure maps
                            // to code 1011.
                            if (!response.raw().isSuccessful) {
                                throw HttpException(response)
                            }
                            allChainCerts = response.body()!!
                        } catch (e: Exception) {
                            Timber.tag("CRLe").e("11. не доступно апи выкачки цепочки сертов")
                            return Completable.error(CrtChainErrors.fromCode(1011))
                        }

                        // Decode and hash root certificate
                        val rootStr = allChainCerts.rootCertificateB64.replace("-----BEGIN CERTIFICATE-----", "").replace(System.lineSeparator(), "").replace("-----END CERTIFICATE-----", "")
                        val rootDecoded = Base64Codec.decode(rootStr)
                        val decodedRoot = certFactory.generateCertificate(rootDecoded.inputStream()) as X509Certificate
                        val sha1Digest = MessageDigest.getInstance("SHA1").digest(decodedRoot.encoded)
                        // The SHA-1 digest of the root's DER encoding is Base64-encoded and then
                        // uppercased with Locale.US, so the keys in TrustedCertificates must be
                        // stored in that uppercased form. For example, "aB+/" becomes "AB+/".
                        val rootCertHash = Base64Codec.encode(sha1Digest).uppercase(Locale.US)

                        // Check root validity period
                        if (currentTime < decodedRoot.notBefore.time - validityTolerance ||
                            currentTime > decodedRoot.notAfter.time
                        ) {
                            Timber.tag("CRLe").e("3. гуц не прошел проверку по сроку действия")
                            return Completable.error(CrtChainErrors.fromCode(1025))
                        }

                        // Validate the GUC root certificate
                        run {
                            // Check if root certificate hash matches trusted GUC cert
                            val trustedCertFromHash = TrustedCertificates.trustedCertificates[rootCertHash]
                            // A hash with no entry, or with a blank one, fails with 1014; the hash
                            // is attached through setExpandInfo before the error is returned.
                            if (trustedCertFromHash == null || trustedCertFromHash.isBlank()) {
                                Timber.tag("CRLe").e("14. Cертификат гуц не совпадает с сертом из цепочки $rootCertHash")
                                val gucMismatchError = CrtChainErrors.fromCode(1014)
                                // setExpandInfo is called on the class itself, not on the error
                                // object, before the error Completable is built; the same order is
                                // used for each CRL failure below.
                                CrtChainCheckFailedException.setExpandInfo(" Hash: $rootCertHash")
                                return Completable.error(gucMismatchError)
                            }

                            // Build trusted root certificate (GUC cert)
                            val trustedRootCert = certFactory.generateCertificate(
                                Base64Codec.decode(trustedCertFromHash).inputStream()
                            ) as X509Certificate

                            // Get CRL URLs for this certificate
                            val crl_Url = TrustedCertificates.crlUrls[rootCertHash]!!

                            // Extract and verify intermediate certificate
                            var intermediateB64 = allChainCerts.intermediateCertificateB64
                            // By this point crlUrls must also have an entry for the same hash,
                            // because a missing one throws at the !! above and ends in -1. A null
                            // intermediate in the response is reported with its own code, 1013.
                            if (intermediateB64 == null) {
                                Timber.tag("CRLe").e("13. нет промежуточного сертификата")
                                return Completable.error(CrtChainErrors.fromCode(1013))
                            }
                            // The stripped intermediate text is kept because it serves both as the
                            // issuer for the exchange CRL check and as the subject of the first
                            // CRL check.
                            intermediateB64 = intermediateB64.replace("-----BEGIN CERTIFICATE-----", "").replace(System.lineSeparator(), "").replace("-----END CERTIFICATE-----", "")
                            val decodedIntermediate = Base64Codec.decode(intermediateB64)
                            val intermediateCert = certFactory.generateCertificate(decodedIntermediate.inputStream()) as X509Certificate

                            // Verify certificate chain integrity
                            if (!crlChecker.verifySignature(intermediateCert, Base64Codec.decode(trustedCertFromHash)) ||
                                !crlChecker.verifySignature(rootCert, decodedIntermediate)
                            ) {
                                // Two links are checked: the trusted root must have signed the
                                // intermediate, and the intermediate must have signed rootCert,
                                // which here holds the exchange certificate read from the file.
                                // Either failed link gives 1024.
                                Timber.tag("CRLe").e("24. Нарушена целостность цепочки сертификатов")
                                return Completable.error(CrtChainErrors.fromCode(1024))
                            }

                            // Check intermediate certificate validity period
                            currentTime = System.currentTimeMillis()
                            if (currentTime < intermediateCert.notBefore.time - validityTolerance ||
                                currentTime > intermediateCert.notAfter.time
                            ) {
                                Timber.tag("CRLe").e("15. промежуточный серт не прошел проверку по сроку")
                                return Completable.error(CrtChainErrors.fromCode(1015))
                            }

                            // Check CRL for intermediate certificate
                            val crlCheckResult = crlChecker.checkCrlRevocation(intermediateB64, trustedCertFromHash, crl_Url)
                            if (crlCheckResult == CrlChecker.RESULT_UNKNOWN) {
                                Timber.tag("CRLe").e("1. Не доступен ни один урл crl гуц")
                                val crlUnknownError = CrtChainErrors.fromCode(1001)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlUnknownError)
                            }
                            if (crlCheckResult == CrlChecker.RESULT_BAD_SIGNATURE) {
                                Timber.tag("CRLe").e("2. crl гуц не прошел проверку вшитым сертификатом гуц")
                                val crlBadSigError = CrtChainErrors.fromCode(1002)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlBadSigError)
                            }
                            if (crlCheckResult == CrlChecker.RESULT_EXPIRED) {
                                Timber.tag("CRLe").e("3. crl гуц не прошел проверку по сроку действия")
                                val crlExpError = CrtChainErrors.fromCode(1003)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlExpError)
                            }
                            if (crlCheckResult == CrlChecker.RESULT_REVOKED) {
                                Timber.tag("CRLe").e("16. промежуточный серт отозван гуцом")
                                val crlRevokedError = CrtChainErrors.fromCode(1016)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlRevokedError)
                            }

                            // Check CRL for exchange certificate
                            val tempUrls = listOf(allChainCerts.crlUrl)
                            // The exchange certificate is checked against the intermediate as
                            // issuer, using only the single CRL URL from the response. Its results
                            // map to codes 1005 to 1008, and any other value passes.
                            val exchangeCrlResult = crlChecker.checkCrlRevocation(rootBase64, intermediateB64, tempUrls)
                            if (exchangeCrlResult == 1) {
                                Timber.tag("CRLe").e("5. crl серта обмена не доступен")
                                val crlExchangeUnknown = CrtChainErrors.fromCode(1005)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlExchangeUnknown)
                            }
                            if (exchangeCrlResult == CrlChecker.RESULT_BAD_SIGNATURE) {
                                Timber.tag("CRLne").e("6. crl серта обмена не прошел проверку сертификатом УЦ")
                                val crlExchangeBadSig = CrtChainErrors.fromCode(1006)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlExchangeBadSig)
                            }
                            if (exchangeCrlResult == CrlChecker.RESULT_EXPIRED) {
                                Timber.tag("CRLne").e("7. crl серта обмена не прошел проверку по сроку действия.")
                                val crlExchangeExpired = CrtChainErrors.fromCode(1007)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlExchangeExpired)
                            }
                            if (exchangeCrlResult == CrlChecker.RESULT_REVOKED) {
                                Timber.tag("CRLne").e("8. серт обмена отозван")
                                val crlExchangeRevoked = CrtChainErrors.fromCode(1008)
                                CrtChainCheckFailedException.setExpandInfo(" Urls: $crl_Url")
                                return Completable.error(crlExchangeRevoked)
                            }

                            // Success is returned only after every check above has passed. Each
                            // failure returns an error Completable and does not throw.
                            return Completable.complete()
                        }
                    } catch (e: Exception) {
                        // Any exception thrown in the steps above, such as a parse error, a failed
                        // cast or a null from !!, is logged, sent to Sentry, and turned into the
                        // generic code -1.
                        Timber.tag("CRLe").e(e)
                        Sentry.captureException(e)
                        return Completable.error(CrtChainErrors.fromCode(-1)
                        )
                    }

                    return Completable.complete()
                }

                12 -> {
                    // Verify decrypted document count
                    val presenter = payload as EncryptedDocumentPresenter
                    // Only the counts are compared, not the ids themselves. Three decrypted ids
                    // against a list of three completes, two against three errors, and two empty
                    // collections also complete.
                    return if (presenter.decryptedDocIds.size == (extra as ArrayList<*>).size) Completable.complete() else Completable.error(Throwable("Не все документы получилось расшифровать.")
                    )
                }

                // This branch signs the QR code of the UserDetails in payload, not the active user
                // read from prefs, using the PIN from the UserDeleter in extra.
                13 -> {
                    // Delete all data
                    val user = payload as UserDetails
                    val wipeDeleter = extra as UserDeleter
                    val signature = wipeDeleter.sqrGenerator.sign(
                        user.qrCode, wipeDeleter.pinCodeHolder.requirePinCode()
                    )
                    val sqr: String = Base64Codec.encode(signature)
                    return wipeDeleter.api.wipeAllData(FetchWipeAllData.Body(user.qrCode, sqr))
                }

                // The branch decides whether a document is already on disk, must be fetched from
                // scratch, or must resume a fetch that is already under way for the same hash.
                14 -> {
                    // Load file by hash
                    val detailPresenter = payload as DocumentDetailPresenter
                    val targetDoc = extra as DocumentDto
                    // A load that is in progress for a different hash blocks this request with an
                    // error Single; the same hash falls through.
                    if (detailPresenter.loadedFile != null) {
                        if (detailPresenter.loadedFile!!.hash != targetDoc.hash) {
                            return Single.error<Any>(
                                DocumentLoadException(
                                    "Попытка загрузить следующий файл, но предыдущий ещё не загружен"
                                )
                            )
                        }
                    }
                    var hasFile = false

                    // A prepared storage uses the SAF tree under "Sign.Me"; otherwise a
                    // plain path is used. In both cases the file is named hash + "." + the
                    // extension of the document name.
                    if (detailPresenter.storagePrefs.hasFileStorage()) {
                        // A null fragment, context or root path leaves hasFile false, so the
                        // decision below then treats the document as not on disk.
                        val fragment = detailPresenter.documentsDetailFragment as DocumentsDetailFragment?
                        if (fragment != null) {
                            val ctx = fragment.context
                            if (ctx != null) {
                                val rootPath = detailPresenter.documentPath.value
                                if (rootPath != null) {
                                    val parentDir = DocumentFile.fromTreeUri(ctx, Uri.parse(rootPath))
                                    val signMeDir = parentDir?.findFile("Sign.Me")
                                    // substringAfterLast gives "pdf" for "report.pdf"; for a name
                                    // with no dot it returns the whole name, so "README" looks for
                                    // "<hash>.README".
                                    val ext = targetDoc.name.substringAfterLast(".")
                                    val existingFile = signMeDir?.findFile(
                                        targetDoc.hash + "." + ext
                                    )
                                    if (signMeDir != null && existingFile != null) {
                                        // In the SAF tree a file's presence is not enough; it
                                        // counts as loaded only when isDocumentHashMatching
                                        // accepts it.
                                        hasFile = detailPresenter.isDocumentHashMatching(
                                            targetDoc, existingFile
                                        )
                                        Timber.d("нашли файл, сохранен полностью == $hasFile")
                                    }
                                } else {
                                    Timber.e("DocDetailPresenter: checkIsDocumentLoaded: path = " + detailPresenter.documentPath.value)
                                }
                            } else {
                                Timber.e("DocDetailPresenter: checkIsDocumentLoaded: context is null")
                            }
                        } else {
                            Timber.e("DocDetailPresenter: checkIsDocumentLoaded: context is null")
                        }
                    } else {
                        // On a plain path only existence is checked, and the file's contents are
                        // not compared with the hash.
                        val localFile = File(
                            detailPresenter.documentPath.value + "/" +
                                    targetDoc.hash + "." + targetDoc.name.substringAfterLast(".")
                        )
                        hasFile = localFile.exists()
                    }

                    // Because of the guard above, loadedFile here is either null or has the same
                    // hash. A file on disk with nothing loading gives Single.just(targetDoc);
                    // nothing loading or an incorrect attempt starts a fresh fetch; a same-hash
                    // load without an incorrect attempt resumes.
                    if (hasFile && (detailPresenter.loadedFile == null || detailPresenter.loadedFile!!.hash != targetDoc.hash)) {
                        return Single.just(targetDoc)
                    } else if (detailPresenter.loadedFile == null ||
                        detailPresenter.loadedFile!!.hash != targetDoc.hash ||
                        detailPresenter.loadedFile!!.isIncorrectAttempt
                    ) {
                        // defer builds and calls DocumentFetchTask only when the Single is
                        // subscribed, and the cast expects its call() to return a SingleSource.
                        return Single.defer { DocumentFetchTask(detailPresenter.loadFileUseCase, targetDoc, false).call() as SingleSource<Any> }
                    } else {
                        // The resume starts from the stored fragment id, fragment count and file
                        // size, writes into the use case's cache directory, and passes its two
                        // Boolean flags in positional order.
                        val retryFileInfo = detailPresenter.loadedFile!!
                        val retryFragmentId = retryFileInfo.fragmentId
                        val retryFragmentCount =
                            retryFileInfo.fragmentCount
                        val retryFileSize = retryFileInfo.fileSize
                        val retryFileName = targetDoc.name
                        val retryLocalAccess = false
                        val retryFileHash = targetDoc.hash
                        val retryAlt = true


                        val loadTask =
                            LoadFileTask(
                                detailPresenter.loadFileUseCase,
                                retryFileName,
                                retryFileHash,
                                retryAlt,
                                retryFragmentId,
                                retryFragmentCount,
                                retryLocalAccess,
                                retryFileSize,
                                detailPresenter.loadFileUseCase.context.cacheDir
                            )

                        // fromCallable runs loadTask only on subscription, and its result then
                        // passes through the CallbackAdapter mapping that wraps a
                        // DocumentRemovalFunction for this document.
                        return Single.fromCallable(loadTask as Callable<Any>).map(
                            CallbackAdapter(12, DocumentRemovalFunction(detailPresenter, targetDoc, 0))
                        )

                    }
                }

                // The value returned by getEncryptedCertificate for the id of the UserDetails in
                // extra is passed back unchanged.
                16 -> {
                    // Get certificate
                    return (payload as AuthCertificateUseCase).authCertificatePrefs.getEncryptedCertificate(
                        (extra as UserDetails).id
                    )
                }

                else -> {
                    // Hash each picked file and copy it into the cache or the chosen storage folder
                    val storageContext = extra as StorageContext
                    val resultUris = ArrayList<Uri>()

                    // URIs are handled one at a time in input order. Those whose hash comes out
                    // null or blank are skipped silently, so the result list can be shorter than
                    // the input.
                    for (uri in payload as ArrayList<Uri>) {
                        // Compute hash
                        val hash: String?
                        try {
                            // A null descriptor from openFileDescriptor gives a null hash, so the
                            // URI is skipped. An exception while opening or hashing ends the whole
                            // operation with an error Single, while files already copied for
                            // earlier URIs stay where they are.
                            hash = storageContext.context.contentResolver
                                .openFileDescriptor(uri, "r")?.use { fd ->
                                    val fileDescriptor = fd.fileDescriptor
                                    // The descriptor's stream is wrapped by the Sentry factory so
                                    // the read is instrumented, and it is closed by use when
                                    // hashing ends.
                                    SentryFileInputStream.Factory.create(FileInputStream(fileDescriptor), fileDescriptor)
                                        .use { fileInput ->
                                            val digestResult =
                                                GostCrypto.hash256FromStream(
                                                    fileInput
                                                )
                                            // A digest result without a value yields null, which
                                            // the check below treats like a failed read and skips.
                                            if (digestResult.value != null) {
                                                Base64Codec.encode(digestResult.value)
                                            } else {
                                                null
                                            }
                                        }
                                }
                        } catch (error: Throwable) {
                            Timber.e(error)
                            return Single.error<Any>(error)
                        }

                        val context2 = storageContext.context
                        val fileName = ErrorDialogHelper.getFileName(context2, uri)
                        Timber.d("calculated hashcode for " + fileName + " : " + hash)

                        if (hash != null && !hash.isBlank()) {
                            val storagePrefs = storageContext.storagePrefs
                            var resultUri: Uri? = null
                            // A blank storage path means no folder is configured, so the copy goes
                            // to the app cache directory.
                            if (storagePrefs.getFileStorage().path.isBlank()) {
                                // No storage folder chosen -- copy to cache dir
                                val extension = File(context2.cacheDir.toString() + File.separator + fileName).extension
                                val targetFile = File(
                                    context2.cacheDir.toString() + File.separator + hash + "." + extension
                                )
                                // The target file is opened below in append mode, so an old copy
                                // is deleted first to keep new bytes from being added after stale
                                // content.
                                if (targetFile.exists()) {
                                    targetFile.delete()
                                }
                                // runCatching swallows any failure during the copy, and the file
                                // URI is still added to the result afterwards.
                                runCatching {
                                    if (!context2.cacheDir.exists()) {
                                        Timber.d("fetchFileByFragments: directory is not exist -> create")
                                        context2.cacheDir.mkdirs()
                                    }
                                    if (targetFile.exists()) {
                                        Timber.d("fetchFileByFragments: path exist -> createNewFile")
                                        targetFile.createNewFile()
                                    }
                                    SentryFileOutputStream.Factory.create(
                                        FileOutputStream(
                                            targetFile, true
                                        ), targetFile, true
                                    ).use { fileOutputStream ->
                                        context2.contentResolver.openInputStream(uri)
                                            ?.use { fileInputStream ->
                                                // The data is copied in chunks of up to 1 MiB until
                                                // the end of the stream; only the bytes actually read
                                                // are written.
                                                val buffer = ByteArray(1024 * 1024)
                                                // read returns -1 only at end of stream, and only
                                                // the count actually read is written. A 2.5 MiB file
                                                // therefore takes two full 1 MiB writes and one of
                                                // 0.5 MiB.
                                                var read = fileInputStream.read(buffer)
                                                while (read != -1) {
                                                    fileOutputStream.write(buffer, 0, read)
                                                    read = fileInputStream.read(buffer)
                                                }
                                            }
                                    }
                                }
                                resultUri = Uri.fromFile(targetFile)
                            } else {
                                // Storage folder set -- save via SAF
                                val extension =
                                    File(context2.cacheDir.toString() + File.separator + fileName).extension
                                // An extension the MimeTypeMap does not know falls back to the
                                // default after the elvis operator.
                                val mimeType = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(extension) ?: ""
                                // The configured storage path is parsed as a SAF tree URI.
                                val treeDir = DocumentFile.fromTreeUri(context2, Uri.parse(storagePrefs.getFileStorage().path))
                                // An existing "Sign.Me" folder is reused; otherwise it is
                                // created.
                                var signMeDir: DocumentFile? = treeDir?.findFile("Sign.Me")
                                if (signMeDir == null) {
                                    signMeDir = treeDir?.createDirectory("Sign.Me")
                                }
                                val existingDoc =
                                    signMeDir?.findFile(
                                        hash + "." + extension
                                    )
                                // A document with the same hash name is deleted before a new one
                                // is created, and a failed deletion is ignored.
                                if (existingDoc != null) {
                                    try {
                                        DocumentsContract.deleteDocument(
                                            context2.contentResolver,
                                            existingDoc.uri
                                        )
                                    } catch (ignored: Exception) {
                                    }
                                }
                                val newDoc: DocumentFile? =
                                    signMeDir?.createFile(
                                        mimeType, hash + "." + extension
                                    )

                                runCatching {
                                    // Mode "wa" opens the new document for writing in append mode.
                                    // If signMeDir or newDoc is null, the !! here throws inside
                                    // runCatching and is swallowed, but the !! at the line after
                                    // the block throws out of call().
                                    context2.contentResolver.openFileDescriptor(
                                        newDoc!!.uri, "wa"
                                    )?.use { fd ->
                                        val fileDescriptor = fd.fileDescriptor
                                        SentryFileOutputStream.Factory.create(
                                            FileOutputStream(
                                                fileDescriptor
                                            ), fileDescriptor
                                        ).use { outputStream ->
                                            context2.contentResolver
                                                .openInputStream(uri)?.use { fileInputStream ->
                                                    val buffer = ByteArray(1024 * 1024)
                                                    var read = fileInputStream.read(buffer)
                                                    while (read != -1) {
                                                        outputStream.write(buffer, 0, read)
                                                        read = fileInputStream.read(buffer)
                                                    }
                                                }
                                        }
                                    }
                                }
                                resultUri = newDoc!!.uri
                            }
                            // Each branch above has set resultUri by this point, either to the
                            // cache file's URI or to the new document's URI.
                            resultUris.add(resultUri!!)
                        }
                    }
                    // The list holds one URI per successfully hashed input, in input order.
                    return Single.just(resultUris)
                }
            }
        } catch (throwable: Throwable) {
            // Any throwable is rethrown unchanged, so failures outside the branches that build
            // error values reach the caller of call() as they are.
            throw throwable
        }
    }
}
