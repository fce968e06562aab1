/*
 * Saves a certificate given as text to server.crt under a files directory and reads it back as raw
 * bytes.
 */
package app.certificate3

import app.credential.util.FileUtils
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException

object CertificateStorage {

    fun saveCertificate(filesDir: File, crtInStr: String) {
        // Failures are logged and then rethrown by getOrThrow, so callers still see the exception.
        kotlin.runCatching {
            val crtInStream = ByteArrayInputStream(
                crtInStr.toByteArray(Charsets.UTF_8)
            )

            FileUtils.saveFile("server.crt", crtInStream, filesDir)

            Timber.d("New server certificate saved")
        }.also { result ->
            result.onFailure { Timber.e(it) }
                .getOrThrow()
        }
    }

    fun loadCertificate(filesDir: File): ByteArray {
        val file = File(filesDir.toString() + File.separator + "server.crt")

        // A missing file is logged and yields an empty array instead of throwing.
        if (!file.exists()) {
            Timber.e(FileNotFoundException("Серверный сертификат не загружен"))
            return byteArrayOf()
        }
        return file.readBytes()
    }
}
