/*
 * Keeps each user's authentication certificate data on the device, keyed by numeric user id.
 * Shared preferences hold the encrypted key record and temporary CSR metadata as Moshi JSON, the
 * release status as Gson JSON, and a renew-await flag; a .crt file sits in the app files
 * directory. Storage comes lazily from StorageSource kinds 0 and 1, so nothing is opened until
 * first use. Save methods reject empty key arrays, pass the keys with the user's qrCode and secret
 * to CalendarItemStyle.encryptAuthCertificate, then serialize the result; read methods reverse the
 * process. deleteCertificate clears the four per-user keys and the file only when an encrypted
 * record can be read.
 */
package app.auth.certstore

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.calendar.CalendarItemStyle
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import io.sentry.instrumentation.file.SentryFileInputStream
import me.sign.core.storage.auth_certificate.AuthCertificateReleaseStatus
import me.sign.core.storage.auth_certificate.CommonStatus
import me.sign.core.storage.auth_certificate.KeyAdded
import me.sign.core.storage.auth_certificate.KeyEnded
import me.sign.core.storage.auth_certificate.RenewStarted
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.storage.auth_certificate.entities.EncryptedAuthCertificate
import me.sign.core.storage.auth_certificate.entities.TempAuthCertificateMeta
import user.details.UserDetails
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class AuthCertificateStore(context: Context, style: CalendarItemStyle) {
    /**
     * Lazy without synchronization; it is resolved through StorageSource kind 0 on first access.
     */
    private val storageDir: File by lazy(LazyThreadSafetyMode.NONE) {
        StorageSource(context, 0).invoke() as File
    }
    /**
     * Resolved lazily through StorageSource kind 1; every per-user key from the companion lives in
     * this one preferences file, told apart by the embedded user id.
     */
    val prefs: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        StorageSource(context, 1).invoke() as SharedPreferences
    }
    /**
     * Built with no added adapters and used for EncryptedAuthCertificate and
     * TempAuthCertificateMeta; release status goes through Gson instead.
     */
    private val serializer: Moshi = Moshi.Builder().build()

    companion object {

        private const val CERTIFICATE_FILE_SUFFIX = "_auth_cert.crt"

        // For example, user 7 gives "7_key_auth_certificate" and the file "7_auth_cert.crt"; the
        // other keys take the form "auth_crt_prefs_7_...".
        fun certificateKey(userId: Int) = "${userId}_key_auth_certificate"

        fun certificateFileName(userId: Int) = "${userId}$CERTIFICATE_FILE_SUFFIX"

        fun releaseStatusKey(userId: Int): String = "auth_crt_prefs_${userId}_release_status"

        fun authAwaitKey(userId: Int): String = "auth_crt_prefs_${userId}_auth_await"

        fun tempMetaKey(userId: Int): String = "auth_crt_prefs_${userId}_temp_auth_crt_meta_key"
    }

    /**
     * Joins the files directory and the per-user file name with the platform separator, for
     * example <filesDir>/7_auth_cert.crt.
     */
    private fun certificatePath(userId: Int): String  =
        listOf(getStorageDir().toString(), certificateFileName(userId)).joinToString(File.separator)

    /**
     * True only if the key exists, holds a string, and the parsed record's id is not -1, which
     * saveCertificate stores when mobileApplicationId is null; JSON that fails to parse throws
     * instead of returning false.
     */
    fun hasCertificate(userId: Int): Boolean =
        prefs.contains(certificateKey(userId))
                && prefs.getString(certificateKey(userId), null)?.let {
                    getEncryptedCertificate(userId).id != -1
        } ?: false

    /**
     * Проверяет:
     * - файл .crt существует
     * - поток можно открыть
     */
    fun hasCertificateFile(userId: Int): Boolean {
        val file = File(certificatePath(userId))
        // A missing file returns false before any open is tried; any exception from opening the
        // stream also becomes false.
        if (!file.exists()) return false
        return runCatching { openCertificateStream(userId).close() }.isSuccess
    }

    fun getEncryptedCertificate(userId: Int): EncryptedAuthCertificate =
        prefs.getString(certificateKey(userId), null)?.let {
            // The !! throws if the JSON decodes to null; a missing key falls through to error(),
            // an IllegalStateException.
            serializer.adapter(EncryptedAuthCertificate::class.java).fromJson(it)!!
        } ?: error("Данные о сертификате аутентификации не найдены, возможно они не сохранены")

    /**
     * The caller owns the returned stream and must close it; it is wrapped by Sentry's file stream
     * factory.
     */
    fun openCertificateStream(userId: Int): FileInputStream {
        val file = File(certificatePath(userId))
        if (!file.exists()) {
            throw FileNotFoundException(
                "Сертификат аутентификации не создан, требуется подтверждение личности"
            )
        }
        return SentryFileInputStream.Factory.create(FileInputStream(file), file)
    }

    fun getDecryptedCertificate(
        currentUser: UserDetails,
        userSecretForDecryption: String
    ): DecryptedAuthCertificate {

        // Reads the same record as getEncryptedCertificate and fails the same way on missing or
        // unparseable data.
        val encryptedCertificate =
            prefs.getString(certificateKey(currentUser.id), null)?.let {
                serializer.adapter(EncryptedAuthCertificate::class.java).fromJson(it)!!
            } ?: error("Данные о сертификате аутентификации не найдены, возможно они не сохранены")

        // Uses the user's qrCode plus the caller's secret, which must match the pair given to
        // saveCertificate.
        val decryptedCertificate =
            CalendarItemStyle.decryptAuthCertificate(
                currentUser.qrCode,
                userSecretForDecryption,
                encryptedCertificate
            )

        return decryptedCertificate
    }

    fun isCertificateValid(userId: Int): Boolean {
        // Throws FileNotFoundException when no .crt exists; only the date check below is turned
        // into false, while parse errors propagate.
        val stream = openCertificateStream(userId)

        val certificateFactory = CertificateFactory.getInstance("X.509")

        // use closes the stream even when parsing throws.
        val certificate = stream.use { certificateFactory.generateCertificate(it) as X509Certificate }
        // checkValidity compares against the current time, so an expired or not-yet-valid
        // certificate gives false.
        return runCatching { certificate.checkValidity() }.isSuccess
    }

    fun saveCertificate(
        currentUser: UserDetails,
        mobileApplicationId: Int?,
        privateKey: ByteArray?,
        publicKey: ByteArray?,
        userPasswordForDecryption: String
    ) {
        val userId = currentUser.id

        // Null keys are allowed and become empty arrays below, but an explicitly empty array is
        // logged and rejected before anything is written.
        if ((privateKey != null && privateKey.isEmpty()) || (publicKey != null && publicKey.isEmpty())) {
            val error = IllegalArgumentException(
                "Ключи для сохранения пустые: id=$mobileApplicationId; priv=$privateKey; publ=$publicKey"
            )
            Timber.e(error)
            throw error
        }

        // Only logs details of an existing record about to be overwritten; a missing or unreadable
        // record is ignored.
        runCatching { getEncryptedCertificate(userId) }.onSuccess {
            Timber.d(
                "Android (AuthCrtPrefs) переохранение сертификата аутентификации: " +
                        "oldCrt= %s",
                "id=" + userId + " phone=" + currentUser.mobilePhone + "auth_id=" + it.id +
                        " pk_size=" + it.encryptedPrivateKeyBase64.length +
                        " pubk_size=" + it.publicKeyBase64.length +
                        " iv_size=" + it.encryptionInitializingVectorBase64.length
            )
        }
        // A null mobileApplicationId becomes id -1, which hasCertificate then treats as no
        // certificate.
        val certificate = CalendarItemStyle.encryptAuthCertificate(
            mobileApplicationId ?: -1,
            privateKey ?: byteArrayOf(),
            publicKey ?: byteArrayOf(),
            currentUser.qrCode,
            userPasswordForDecryption
        )

        // The core-ktx edit helper applies by default, so the new value is visible in memory at
        // once and written to disk asynchronously.
        prefs.edit {
            putString(
                certificateKey(userId),
                serializer.adapter(EncryptedAuthCertificate::class.java).toJson(certificate)
            )
        }

        Timber.d(
            "Android (AuthCrtPrefs) сохранен сертификат аутентификации: " +
                    "id=" + userId + " phone=" + currentUser.mobilePhone + "auth_id=" + certificate.id +
                    " pk_size=" + certificate.encryptedPrivateKeyBase64.length +
                    " pubk_size=" + certificate.publicKeyBase64.length +
                    " iv_size=" + certificate.encryptionInitializingVectorBase64.length
        )
    }

    fun deleteCertificate(userId: Int) {
        // Cleanup runs only if the encrypted record reads successfully; otherwise the status,
        // await flag, temp meta and file all stay in place.
        runCatching { getEncryptedCertificate(userId) }.onSuccess {
            // хотя бы что-то должно быть в prefs

            prefs.edit {
                remove(certificateKey(userId))
            }

            prefs.edit {
                remove(releaseStatusKey(userId))
            }

            prefs.edit {
                remove(authAwaitKey(userId))
            }

            prefs.edit {
                remove(tempMetaKey(userId))
            }

            Timber.d("deleteAuthCertificate for $userId completed")

            // Both the delete result and any exception are ignored, so a .crt can remain and
            // hasCertificateFile would still report true.
            runCatching {
                File(certificatePath(userId)).delete()
            }
        }
    }

    /**
     * Java callers see this as storageDirectory(); certificatePath builds on it.
     */
    @JvmName("storageDirectory")
    fun getStorageDir(): File = storageDir

    /**
     * Stores a plain boolean under authAwaitKey, which deleteCertificate later removes.
     */
    fun saveRenewAwaiting(userId: Int, isAwait: Boolean) {
        Timber.d("current_user: saveRenewAwaiting: isAwait = $isAwait ")
        val changeAuthRenewStatusKey = authAwaitKey(userId)
        prefs.edit {
            putBoolean(changeAuthRenewStatusKey, isAwait)
        }
    }

    fun saveReleaseStatus(userId: Int, status: AuthCertificateReleaseStatus) {
        val key = releaseStatusKey(userId)
        // getReleaseStatus reads this back as CommonStatus and picks the subtype from its type
        // field, so the stored JSON must carry a type equal to a subclass simple name.
        prefs.edit { putString(key, Gson().toJson(status)) }
    }

    fun getReleaseStatus(userId: Int): AuthCertificateReleaseStatus {
        val releaseStatusKey = releaseStatusKey(userId)
        return prefs.getString(releaseStatusKey, null)?.let {
            try {
                // Maps by simple class name: type "KeyAdded" with requestId 42 gives KeyAdded(42),
                // and an unknown name falls back to UpToDate with the stored requestId.
                val renewStatus = Gson().fromJson(it, CommonStatus::class.java)
                when (renewStatus.type) {
                    Upgrading::class.java.simpleName -> Upgrading(renewStatus.requestId)
                    RenewStarted::class.java.simpleName -> RenewStarted(renewStatus.requestId)
                    KeyAdded::class.java.simpleName -> KeyAdded(renewStatus.requestId)
                    KeyEnded::class.java.simpleName -> KeyEnded(renewStatus.requestId)
                    UpToDate::class.java.simpleName -> UpToDate(renewStatus.requestId)
                    else -> UpToDate(renewStatus.requestId)
                }
            } catch (e: Exception) {
                Timber.e(
                    "Non-existent certificate renew status: " +
                            "$it or convertation error = $e "
                )
                // A parse failure, like a missing key, yields UpToDate(-1), so callers never get
                // null.
                UpToDate(-1)
            }
        } ?: UpToDate(-1)
    }

    /**
     * Returns null when nothing is stored or the stored meta has no encrypted certificate;
     * otherwise it returns a new meta with the decrypted certificate added and csr and file
     * carried over.
     */
    fun getTempMeta(currentUser: UserDetails, userSecretForDecryption: String): TempAuthCertificateMeta? {
        val key = tempMetaKey(currentUser.id)

        val encryptedAuthCertificateMeta =
            prefs.getString(key, null)?.let {
                serializer.adapter(TempAuthCertificateMeta::class.java).fromJson(it)
            }
        return encryptedAuthCertificateMeta?.let { temp ->
            val encryptedAuthCertificate = temp.encryptedAuthCertificate

            val authCertificateId = encryptedAuthCertificate?.id
            val publicKey = encryptedAuthCertificate?.publicKeyBase64
            // A null id becomes the string "null" here, and it is used only in the log line.
            val certificateId = authCertificateId.toString()
            val csr = temp.csr

            Timber.d("извлекли временно сохраненный сертификат обмена с csr, id = $certificateId, pubKey = $publicKey, csr = $csr")

            if (encryptedAuthCertificate != null) {
                val decryptedAuthCertificate =
                    encryptedAuthCertificate.let {
                        CalendarItemStyle.decryptAuthCertificate(
                            currentUser.qrCode,
                            userSecretForDecryption,
                            it
                        )
                    }

                TempAuthCertificateMeta(
                    encryptedAuthCertificate = encryptedAuthCertificate,
                    decryptedAuthCertificate = decryptedAuthCertificate,
                    csr = csr,
                    file = temp.file
                )
            } else {
                Timber.e("authcrtprefs, encryptedAuthCertificate is null,")
                null
            }
        }

    }

    /**
     * Applies the same empty-key check and encryption as saveCertificate, but takes the id from
     * certificateId and wraps the result with the csr under tempMetaKey, overwriting any earlier
     * temp meta.
     */
    fun saveTempMeta(
        currentUser: UserDetails,
        privateKey: ByteArray?,
        publicKey: ByteArray?,
        userSecretForEncryption: String,
        csr: ByteArray?,
        certificateId: Int,
    ) {
        val key = tempMetaKey(currentUser.id)

        if ((privateKey != null && privateKey.isEmpty()) || (publicKey != null && publicKey.isEmpty())) {
            val error = IllegalArgumentException(
                "Ключи для сохранения пустые: priv=$privateKey; publ=$publicKey"
            )
            Timber.e(error)
            throw error
        }

        val certificate = CalendarItemStyle.encryptAuthCertificate(
            certificateId,
            privateKey ?: byteArrayOf(),
            publicKey ?: byteArrayOf(),
            currentUser.qrCode,
            userSecretForEncryption
        )

        // Only the encrypted certificate and the csr are passed; the decrypted certificate and
        // file are not.
        val encryptedAuthCertificateMeta =
            TempAuthCertificateMeta(
                encryptedAuthCertificate = certificate,
                csr = csr
            )

        prefs.edit {
            putString(
                key,
                serializer.adapter(TempAuthCertificateMeta::class.java).toJson(encryptedAuthCertificateMeta)
            )
        }
    }

    /**
     * Checks only that the key is present, without parsing or decrypting.
     */
    fun isMetaSaved(userId: Int): Boolean = prefs.contains(tempMetaKey(userId))

    fun clearTempMeta(currentUser: UserDetails) {
        val key = tempMetaKey(currentUser.id)

        prefs.edit {
            // Putting null through the editor removes the key, so isMetaSaved returns false
            // afterwards.
            putString(key, null)
        }
    }


}
