/*
 * Runs one background job per call. The jobs are an APK code checksum, document and notification
 * requests, a pass-through of a list payload, a confirmation flow, a local check of the stored
 * authentication certificate, and a server certificate check. Network kinds read the active user's
 * QR code from the payload's preferences and return the api object, or a chain built on it,
 * without subscribing to it here. Kinds 1 and 7 do their file work synchronously inside call(),
 * and kind 1 also writes preferences. Kind 7 reports an expired or expiring certificate as an
 * error Completable rather than throwing.
 */
package app.background

import app.auth.upgrade.ServerCrtCheckCallback
import app.auth.upgrade.ServerCrtCheckFlow
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.SingleSource
import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import app.dependencies2.ApiUserPrefsCopy
import app.documents.DocumentsFetcher
import app.documents.EncryptedFragmentDependencies
import app.jalvilia.ConfirmationCallback
import app.jalvilia.EsiaConfirmationPresenter
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import app.shared.DefaultHolder
import me.sign.core.domain.remote.fetch.api_docs.FetchDocsListForDecrypt
import me.sign.core.domain.remote.fetch.api_docs.FetchDocuments
import me.sign.core.domain.remote.fetch.api_notification.FetchNotificationData
import me.sign.core.storage.PrefsManager
import me.sign.ui.MainActivity
import app.certificate2.CrtChainErrors
import io.reactivex.rxjava3.core.Completable
import okhttp3.internal.and
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Runs the background job picked by kind. The payload must be the type cast for that kind, or call
 * throws ClassCastException. Any kind outside 1..7 runs the server certificate check.
 */
class TaskCallable(
    val kind: Int,
    val payload: Any?
) : Callable<Any?> {

    @Throws(IOException::class, CertificateException::class)
    override fun call(): Any? {
        return when (kind) {
            1 -> {
                // Hashes the manifest together with all .dex and .so entries of the APK
                // and stores the hex checksum when the stored one is missing or outdated.

                val activity = payload as MainActivity
                val context = activity.applicationContext

                // Only equality with the stored version code is used: any mismatch, higher or
                // lower, rewrites both stored values.
                val versionCodeConst = 37831

                val prefVersion =
                    activity.firstServiceValue.getInt(PrefsManager.Keys.VERSION_CODE)
                val prefChecksum =
                    activity.firstServiceValue.getString(PrefsManager.Keys.CHECKSUM)

                // packageCodePath points at the installed APK, which is a zip archive, so ZipFile
                // can list and read its entries.
                val apkPath = context.packageCodePath
                val zipFile = ZipFile(apkPath)

                val manifestEntry =
                    zipFile.getEntry("AndroidManifest.xml")
                val entries =
                    zipFile.entries()

                val codeEntries = mutableListOf<ZipEntry>()

                // Any entry whose name ends in .dex or .so is collected at any depth, e.g.
                // classes2.dex or a native library under lib/.
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    if (
                        entry.name.endsWith(".dex") ||
                        entry.name.endsWith(".so")
                    ) {
                        codeEntries.add(entry)
                    }
                }

                // The manifest bytes come first in the hashed buffer, ahead of every code entry.
                var merged = zipFile
                    .getInputStream(manifestEntry)
                    .readBytes()

                // Entries are appended in name order, so the hash does not follow the archive's
                // own entry order.
                codeEntries.sortedBy { it.name }
                    .forEach {
                        val bytes =
                            zipFile.getInputStream(it).readBytes()
                        val offset = merged.size
                        // copyOf grows the buffer to the combined length, and arraycopy fills the
                        // new tail starting at the old end; e.g. a 100-byte buffer plus a 40-byte
                        // entry becomes 140 bytes, with the entry at indices 100..139. The whole
                        // content is held in memory at once.
                        merged = merged.copyOf(merged.size + bytes.size)
                        System.arraycopy(
                            bytes, 0, merged, offset, bytes.size
                        )
                    }

                zipFile.close()

                // !! makes a null hash value throw NullPointerException from call().
                val shaBytes =
                    GostCrypto.hash256FromBytes(merged).value!!

                val alphabet =
                    "0123456789ABCDEF".toByteArray(Charsets.UTF_8)

                val hexBytes = ByteArray(shaBytes.size * 2)

                for (i in shaBytes.indices) {
                    // and 255 turns the signed byte into 0..255 before it is split into nibbles;
                    // e.g. byte -1 gives 255, written F F, and 0x3A gives 58, written 3 A. The
                    // text has two characters per hash byte.
                    val v = shaBytes[i] and 255
                    hexBytes[i * 2] =
                        alphabet[(v ushr 4)]
                    hexBytes[i * 2 + 1] =
                        alphabet[(v and 15)]
                }

                val checksum =
                    String(hexBytes, Charsets.UTF_8)

                // Stored values change only when no checksum is stored or the version differs.
                // Otherwise the stored checksum is kept and not compared, and the freshly computed
                // one is still returned.
                if (
                    prefChecksum == null ||
                    prefVersion != versionCodeConst
                ) {
                    activity.firstServiceValue.putInt(
                        PrefsManager.Keys.VERSION_CODE,
                        versionCodeConst
                    )
                    activity.firstServiceValue.putString(
                        PrefsManager.Keys.CHECKSUM,
                        checksum
                    )
                }

                checksum
            }

            // Kinds 2, 3 and 5 each send a body built from the active user's QR code and return
            // the api object unchanged.
            2 -> {
                val deps = payload as EncryptedFragmentDependencies
                val qrCode =
                    deps.userPrefs.requireActiveUser().qrCode

                deps.api.fetchDocsListForDecrypt(
                    FetchDocsListForDecrypt.Body(qrCode)
                )
            }

            3 -> {
                val fetcher = payload as DocumentsFetcher
                val qrCode =
                    fetcher.userPrefs.requireActiveUser().qrCode

                // Only the QR code is given; the other two body fields are passed as null.
                fetcher.api.listDocumentsAsync(
                    FetchDocuments.Body(qrCode, null, null)
                )
            }

            4 -> {
                // The payload is returned unchanged; the cast checks only that it is a List, not
                // its element types.
                payload as List<*>
            }

            5 -> {
                val prefs = payload as ApiUserPrefsCopy
                val qrCode =
                    prefs.userPrefs.requireActiveUser().qrCode

                prefs.api.fetchNotificationData(
                    FetchNotificationData.Body(qrCode)
                )
            }

            6 -> {
                val presenter = payload as EsiaConfirmationPresenter
                val useCase = presenter.authCrtUseCase

                val userId = presenter.getUserId()
                // A failure in getRequestId is logged and replaced by -1, so the flow is still
                // built.
                val requestId = runCatching { presenter.getRequestId() }
                    .onFailure { Timber.e(it) }
                    .getOrNull() ?: -1

                // The QR code falls back to DefaultHolder.ALTERNATE when no user is active, and to
                // an empty string when that is null too.
                val qrCode =
                    presenter.userPrefs.getActiveUser()?.qrCode
                        ?: DefaultHolder.ALTERNATE.value as String?

                val connectionFlow = useCase.createQrSecureConnectionFlow(
                    qrCode ?: "",
                    userId,
                    requestId,
                    false
                )
                // Each emitted item is cast inside map, so an item of any other type fails there.
                val mappedFlow =
                    connectionFlow.map { it as ReleasedAuthCertificateFileResponse }

                // A ConfirmationCallback built with the presenter and the constant 0 turns each
                // response into the next SingleSource, which flatMap chains on.
                mappedFlow.flatMap { ConfirmationCallback(presenter, 0)(it) as SingleSource<*> }
            }

            7 -> {
                // Fails when the stored authentication certificate is outside its validity
                // period (with two minutes of tolerance) or expires within 30 days.

                val dir = payload as File
                val certPath =
                    dir.toString() +
                            File.separator +
                            "auth_cert.crt"

                // With no certificate file there is nothing to check, and the job completes
                // without error.
                if (File(certPath).exists()) {
                    val certFile =
                        File(dir.toString() + File.separator + "auth_cert.crt")
                    if (!certFile.exists()) {
                        throw FileNotFoundException(
                            "\u0421\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442 \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u043d\u0435 \u0441\u043e\u0437\u0434\u0430\u043d, \u0442\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043b\u0438\u0447\u043d\u043e\u0441\u0442\u0438"
                        )
                    }

                    val certBytes =
                        certFile.readBytes()
                            .toString(Charsets.UTF_8)

                    // The PEM armour and System.lineSeparator() sequences are stripped so that
                    // only Base64 text is decoded into DER bytes for the X.509 parser.
                    val cleaned =
                        certBytes
                            .replace("-----BEGIN CERTIFICATE-----", "")
                            .replace(System.lineSeparator(), "")
                            .replace("-----END CERTIFICATE-----", "")

                    val derBytes = Base64Codec.decode(cleaned)

                    val cert =
                        CertificateFactory.getInstance("X.509")
                            .generateCertificate(
                                ByteArrayInputStream(derBytes)
                            ) as X509Certificate

                    val now =
                        System.currentTimeMillis()
                    val end =
                        cert.notAfter.time
                    val start =
                        cert.notBefore.time

                    // 120000 ms is the two-minute allowance before notBefore; e.g. with notBefore
                    // at 10:00:00, a clock at 09:58:00 passes this check while 09:57:59 fails.
                    if (
                        now < start - 120000 ||
                        now > end
                    ) {
                        Timber.tag("CRLe")
                            .e("23. \u0441\u0435\u0440\u0442 \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u0438\u0441\u0442\u0435\u043a")
                        // Failures are returned as an error Completable, not thrown. 1023 marks a
                        // certificate outside its validity period.
                        Completable.error(
                            CrtChainErrors.fromCode(1023)
                        )
                    } else if (
                        TimeUnit.MILLISECONDS.toDays(end - now) < 30
                    ) {
                        // Reached when toDays(end - now) is below 30. toDays truncates, so 29 days
                        // 23 hours left counts as 29 and gives 1022, while exactly 30 days passes.
                        Timber.tag("CRLe")
                            .e(
                                "22. \u0441\u0435\u0440\u0442 \u0430\u0443\u0442\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438 \u0438\u0441\u0442\u0435\u043a\u0430\u0435\u0442 \u043c\u0435\u043d\u0435\u0435 \u0447\u0435\u043c \u0447\u0435\u0440\u0435\u0437 \u043c\u0435\u0441\u044f\u0446"
                            )
                        Completable.error(
                            CrtChainErrors.fromCode(1022)
                        )
                    } else {
                        Completable.complete()
                    }
                } else {
                    Completable.complete()
                }
            }

            else -> {
                val flow = payload as ServerCrtCheckFlow
                val certFlow =
                    flow.fetchServerCert.fetchServerCrt()

                // The fetched certificate goes through a ServerCrtCheckCallback built with the
                // constant 1. Its result is passed to a second one built with 2, and that output
                // is cast to CompletableSource and flattened into the returned chain.
                val mappedFlow =
                    certFlow.map { ServerCrtCheckCallback(flow, 1)(it) }

                mappedFlow.flatMapCompletable { ServerCrtCheckCallback(flow, 2)(it) as CompletableSource }
            }
        }
    }
}
