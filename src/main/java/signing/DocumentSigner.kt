/*
 * Signs one document with a decrypted GOST private key and returns a raw signature and a PKCS#7
 * signature, both Base64-encoded in a DocumentSignItem wrapped in SignResult. invoke picks the
 * path. A document carrying a hex fromHash is signed from that hash directly. Otherwise the
 * document bytes are read through a content URI from the file cache manager, or from the app cache
 * directory. Both paths load the released key's certificate and algorithm from the key store, then
 * build the PKCS#7 signature separately from the raw one. A missing raw signature throws, while a
 * missing PKCS#7 signature becomes an empty string.
 */
package signing

import app.credential.util.Base64Codec
import app.crypto.gost.GostCrypto
import app.crypto.gost.SignHashErrorState
import app.crypto.gost.SignPkcs7ErrorState
import app.crypto.gost.KeyAlgorithm
import app.errors.ErrorReporter
import app.fensavia.ObjectIdentifiers
import app.result.SignResult
import android.content.Context
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

class DocumentSigner(
    private val deps: SigningDependencies,
    private val releasedKeyId: Int,
    private val secretKey: ByteArray
) : (DocumentDto) -> SignResult {

    override fun invoke(doc: DocumentDto): SignResult {
        val hash = doc.hash
        val fromHash = doc.fromHash

        return SignResult(
            when {
                // A non-null fromHash takes priority, yet signFromHash still records doc.hash, not
                // fromHash, in the result.
                fromHash != null -> signFromHash(doc, fromHash)
                else -> signFromFile(doc, hash)
            }
        )
    }

    private fun signFromHash(doc: DocumentDto, fromHash: String): DocumentSignItem {
        // The certificate bytes feed only the PKCS#7 signature; the raw signature needs just the
        // private key and the algorithm.
        val certFile = deps.releasedKeysPrefs.getCertificateFile(releasedKeyId)
        val certBytes = SentryFileInputStream.Factory.create(FileInputStream(certFile), certFile).readBytes()
        val releasedKey = deps.releasedKeysPrefs.getCurrentUserReleasedKey(releasedKeyId)
        // The when below has no else, so KC1, KC2_256 and KC2_512 cover every KeyAlgorithm; the
        // algorithm name comes from the released key's subject info.
        val algorithm = KeyAlgorithm.fromAlgorithmName(releasedKey.subjectInfo.keyCryptoAlgorithm)

        // Two hex digits a byte, leading zero bytes included.
        val hashBytes = fromHash.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

        // Example of the hex decoding above: "0a1f" gives bytes 0x0a and 0x1f, and a non-hex pair
        // makes toInt(16) throw NumberFormatException.
        val cryptoContext = GostCrypto.loadRandomSeed()
        val engine = GostCrypto.engine
        val signatureBytes = when (algorithm) {
            KeyAlgorithm.KC1 -> {
                val key = engine.bridge.paramset2001(ObjectIdentifiers.PARAMSET_256)
                GostCrypto.signHashGost3410(cryptoContext, key, secretKey, hashBytes).value
            }

            KeyAlgorithm.KC2_256 -> {
                val key = engine.bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256)
                engine.bridge.sign2012_256(cryptoContext, key, secretKey, hashBytes)
            }

            KeyAlgorithm.KC2_512 -> {
                val key = engine.bridge.paramset2012_512(ObjectIdentifiers.PARAMSET_512)
                engine.bridge.sign2012_512(cryptoContext, key, secretKey, hashBytes)
            }
        }
        engine.releaseSignKey(cryptoContext)
        // The value of toResult with SignHashErrorState is taken with !!, so a null value throws
        // NullPointerException and no item is built.
        val rawSignature = GostCrypto.toResult(signatureBytes, SignHashErrorState).value!!

        // The PKCS#7 signature uses the same hash bytes plus the certificate, and does not use the
        // crypto context.
        val pkcsSignature = GostCrypto.toResult(
            engine.bridge.signHashPkcs7(certBytes, secretKey, hashBytes), SignPkcs7ErrorState
        ).value
        // A failed PKCS#7 signature is only reported; the item is still returned, with an empty
        // pkcsSignB64.
        if (pkcsSignature == null) {
            ErrorReporter.report("signHashWithPkcs7: gost3410_pkcs7_sign_hash", null, null)
        }

        return DocumentSignItem(
            sid = doc.id,
            hash = doc.hash,
            rawSignB64 = Base64Codec.encode(rawSignature),
            pkcsSignB64 = pkcsSignature?.let(Base64Codec::encode).orEmpty()
        )
    }

    private fun signFromFile(doc: DocumentDto, hash: String): DocumentSignItem {
        val certFile = deps.releasedKeysPrefs.getCertificateFile(releasedKeyId)
        val certBytes = SentryFileInputStream.Factory.create(FileInputStream(certFile), certFile).readBytes()
        val releasedKey = deps.releasedKeysPrefs.getCurrentUserReleasedKey(releasedKeyId)
        val algorithm = KeyAlgorithm.fromAlgorithmName(releasedKey.subjectInfo.keyCryptoAlgorithm)

        // Only the extension of doc.name is kept. For example, "report.pdf" gives "pdf", so the
        // cached copy is "<hash>.pdf"; a name without a dot gives an empty extension and
        // "<hash>.".
        val extension = deps.context.cacheFilePath(doc.name)
            .let(::File)
            .extension
        val fileUri = deps.fileStorageManager.findFileUri(doc.name, hash)

        // Without a stored uri the document is read from the cache directory
        val signatureBytes = if (fileUri == null) {
            val file = deps.context.cacheFilePath("$hash.$extension").let(::File)
            signDataWithSeed(file, algorithm)
        } else {
            // use closes the descriptor after signing. A null descriptor or a null signData value
            // throws NullPointerException, and this branch passes the algorithm to signData
            // without a seeded context.
            deps.context.contentResolver.openFileDescriptor(fileUri, "r").use { descriptor ->
                val fd = descriptor!!.fileDescriptor.apply { sync() }
                GostCrypto.signData(fd, secretKey, algorithm).value!!
            }
        }

        // The PKCS#7 step opens the document a second time, from the same source the raw signature
        // read.
        val pkcsSignature = if (fileUri == null) {
            val file = deps.context.cacheFilePath("$hash.$extension").let(::File)
            val stream = SentryFileInputStream.Factory.create(FileInputStream(file), file)
            val availableBytes = stream.available()
            val fd = stream.fd.apply { sync() }

            // The breadcrumb records the byte count and descriptor validity seen just before
            // PKCS#7 signing from the cache file.
            Sentry.addBreadcrumb(
                Breadcrumb("inputStream available = $availableBytes | fileDescriptor is valid = ${fd.valid()}")
                    .apply {
                        category = "sign"
                        level = SentryLevel.INFO
                    })

            GostCrypto.signFileDescriptorWithPkcs7(certBytes, secretKey, fd).also { stream.close() }
        } else {
            // This descriptor is opened apart from the one used for the raw signature and is
            // closed after signing; the .value after the if applies to both branches.
            val descriptor = deps.context.contentResolver.openFileDescriptor(fileUri, "r")!!
            GostCrypto.signFileDescriptorWithPkcs7(
                certBytes, secretKey, descriptor.fileDescriptor.apply { sync() }
            ).also { descriptor.close() }
        }.value

        return DocumentSignItem(
            sid = doc.id,
            hash = hash,
            rawSignB64 = signatureBytes.let(Base64Codec::encode),
            pkcsSignB64 = pkcsSignature?.let(Base64Codec::encode).orEmpty()
        )
    }

    /**
     * Hashes the cached file with the algorithm's own hash function, signs that hash with a seeded
     * context, and throws if no signature comes back.
     */
    private fun signDataWithSeed(file: File, algorithm: KeyAlgorithm): ByteArray {
        val cryptoContext = GostCrypto.loadRandomSeed()
        val engine = GostCrypto.engine
        val signature = when (algorithm) {
            KeyAlgorithm.KC1 -> {
                // KC1 and KC2_512 hash through a Sentry-instrumented stream, while KC2_256 hashes
                // from the File itself.
                val hash = GostCrypto.hash2001FromFile(
                    SentryFileInputStream.Factory.create(FileInputStream(file), file)
                ).value
                val key = engine.bridge.paramset2001(ObjectIdentifiers.PARAMSET_256)
                GostCrypto.signHashGost3410(cryptoContext, key, secretKey, hash).value
            }

            KeyAlgorithm.KC2_256 -> {
                val hash = GostCrypto.hash256FromFile(file).value
                val key = engine.bridge.paramset2012_256(ObjectIdentifiers.PARAMSET_256)
                engine.bridge.sign2012_256(cryptoContext, key, secretKey, hash)
            }

            KeyAlgorithm.KC2_512 -> {
                val hash = GostCrypto.hash512FromStream(
                    SentryFileInputStream.Factory.create(FileInputStream(file), file)
                ).value
                // PARAMSET_256 serves both KC1 and KC2_256; only KC2_512 uses PARAMSET_512.
                val key = engine.bridge.paramset2012_512(ObjectIdentifiers.PARAMSET_512)
                engine.bridge.sign2012_512(cryptoContext, key, secretKey, hash)
            }
        }
        // The context is released before the result is checked, so a null signature still releases
        // it.
        engine.releaseSignKey(cryptoContext)

        // Failure is reported with the algorithm name before !! throws NullPointerException, so
        // callers never receive a null signature.
        val result = GostCrypto.toResult(signature, SignHashErrorState)
        if (result.value == null) {
            ErrorReporter.report("signData: ${algorithm.algorithmName}", null, null)
        }
        return result.value!!
    }

    /**
     * Joins the cache directory and name with the platform separator; for example, cache dir
     * "<cache>" and "abc.pdf" give "<cache>/abc.pdf".
     */
    private fun Context.cacheFilePath(name: String) = "${cacheDir}${File.separator}$name"
}
