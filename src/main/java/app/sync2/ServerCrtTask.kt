package app.sync2

import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Callable

/**
 * kind 0 builds the check chain around a kind 1 task and handles its reply; any other kind hashes
 * the stored certificate and asks the server about it.
 */
class ServerCrtTask(val owner: SyncContext, val logMissing: Boolean, val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val crtCheck = J5.b_2(ServerCrtTask(owner, logMissing, 1), 0)
                return J5.f(crtCheck, ServerCrtHandler(owner, 0), 0)
            }
            else -> {
                val filesDir = owner.context.filesDir
                val file = File("$filesDir${File.separator}server.crt")
                // Without a stored certificate an empty byte array is checked
                val cert = if (!file.exists()) {
                    // logMissing only controls logging; the check still runs with the empty array.
                    if (logMissing) {
                        Timber.c(FileNotFoundException("Серверный сертификат не загружен"))
                    }
                    ByteArray(0)
                } else {
                    file.readBytes()
                }
                val crtLoadedHash = GostCrypto.hash(cert).toByteArray()
                // Получаем timestamp
                val tst = System.currentTimeMillis() / 1000
                val hashBase64 = Base64Codec.encode(crtLoadedHash)
                // Проверяем у сервера
                return owner.api.checkServerCrt(hashBase64, 3, tst)
            }
        }
    }
}
