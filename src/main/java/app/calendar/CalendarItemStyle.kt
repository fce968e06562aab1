/*
 * Converts an authentication certificate's private key between raw bytes and a stored record of
 * Base64 strings, in both directions, with GostCrypto in CBC mode. The key comes from PBKDF2.c
 * over the UTF-8 bytes of the QR code and the user's secret. Encryption draws a fresh IV from a
 * short-lived GostCrypto random source and stores the public key, id, ciphertext and IV.
 * Decryption decodes the stored IV and ciphertext and reverses the process.
 */
package app.calendar

import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.storage.auth_certificate.entities.EncryptedAuthCertificate
import ru.lissi.lccrypto.PBKDF2

class CalendarItemStyle(@JvmField val kind: Int) {
    companion object {
        /**
         * Расшифровать закрытый ключ сертификата аутентификации
         */
        fun decryptAuthCertificate(
            qrCode: String,
            userSecret: String,
            encryptedAuthCertificate: EncryptedAuthCertificate
        ): DecryptedAuthCertificate {
            // Same PBKDF2.c call and argument order as encryptAuthCertificate: QR code bytes
            // first, then the secret.
            val key = PBKDF2.c(qrCode.toByteArray(Charsets.UTF_8), userSecret.toByteArray(Charsets.UTF_8))
            val encryptionInitializingVectorBase64 =
                encryptedAuthCertificate.encryptionInitializingVectorBase64
            // The IV is read from the record, not generated, and its Base64 string is copied
            // unchanged into the result.
            val iv: ByteArray = Base64Codec.decode(encryptionInitializingVectorBase64)

            val encryptedPrivateKey: ByteArray = Base64Codec.decode(encryptedAuthCertificate.encryptedPrivateKeyBase64)
            val decryptResult = GostCrypto.decryptWithCbc(key, encryptedPrivateKey, iv)
            // A null result fails with IllegalStateException instead of returning a partial
            // certificate.
            val decryptedPrivateKeyBase64: String = Base64Codec.encode(
                decryptResult.value ?: error("Не удалось расшифровать приватный ключ сертификата аутентификации"))

            return DecryptedAuthCertificate(
                encryptedAuthCertificate.publicKeyBase64,
                encryptedAuthCertificate.id,
                decryptedPrivateKeyBase64,
                encryptionInitializingVectorBase64)
        }

        /** Зашифровать закрытый ключ сертификата аутентификации */
        fun encryptAuthCertificate(
            id: Int,
            decryptedPrivateKeyBytes: ByteArray,
            publicKeyBytes: ByteArray,
            qrCode: String,
            userPassword: String
        ): EncryptedAuthCertificate {
            val key = PBKDF2.c(qrCode.toByteArray(Charsets.UTF_8), userPassword.toByteArray(Charsets.UTF_8))

            // The random source is loaded for this call only and released once the IV bytes are
            // taken.
            val random = GostCrypto.loadRandomSeed()
            val seed = 8L
            val iv = GostCrypto.randomBytes(random, seed).value!!
            GostCrypto.releaseRandom(random)

            // Шифруем закрытый ключ.
            val encryptResult = GostCrypto.encryptWithCbc(key, decryptedPrivateKeyBytes, iv)
            // Despite its name, this holds the ciphertext of the private key, not a key.
            val encryptionKeyBytes = encryptResult.value
                ?: error("Не удалось зашифровать приватный ключ сертификата аутентификации")

            val publicKeyBase64: String = Base64Codec.encode(publicKeyBytes)
            val encryptedPrivateKeyBase64: String =
                Base64Codec.encode(encryptionKeyBytes)
            // The IV is stored so that decryptAuthCertificate can feed the same bytes back to
            // decryptWithCbc.
            val encryptionInitializingVectorBase64: String = Base64Codec.encode(iv)

            return EncryptedAuthCertificate(
                publicKeyBase64,
                id,
                encryptedPrivateKeyBase64,
                encryptionInitializingVectorBase64)
        }
    }
}
