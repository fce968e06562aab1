/*
 * Checks the locally stored server certificate against the server. Kind 0 defers kind 1, so the
 * file is read and the request made only on subscription. It then hands the response to
 * ServerCrtHandler, which may download and store a replacement. Kind 1 hashes the file's bytes,
 * Base64-encodes the hash and sends it with the current Unix time in seconds.
 */
package app.sync2

import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Callable

class ServerCrtTask(val owner: SyncContext, val logMissing: Boolean, val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val crtCheck = Single.defer { ServerCrtTask(owner, logMissing, 1).call() as SingleSource<*> }
                return crtCheck.flatMap { ServerCrtHandler(owner, 0)(it) as SingleSource<*> }
            }
            else -> {
                val filesDir = owner.context.filesDir
                val file = File("$filesDir${File.separator}server.crt")
                // Without a stored certificate an empty byte array is checked
                val cert = if (!file.exists()) {
                    // The missing file is logged only when logMissing is set; the check still runs
                    // either way.
                    if (logMissing) {
                        Timber.e(FileNotFoundException("Серверный сертификат не загружен"))
                    }
                    ByteArray(0)
                } else {
                    file.readBytes()
                }
                val crtLoadedHash = GostCrypto.hash256FromBytes(cert).value!!
                // Получаем timestamp
                val tst = System.currentTimeMillis() / 1000
                val hashBase64 = Base64Codec.encode(crtLoadedHash)
                // Проверяем у сервера
                return owner.api.checkServerCrt(hashBase64, 3, tst)
            }
        }
    }
}
