/*
 * Runs GOST cryptographic operations on a single native engine: CBC encryption and decryption, a
 * keyed value computed over data, PKCS#7 signing and decryption, three hash variants, signing of
 * file contents, certificate request generation, and a random source seeded from preferences.
 * Every operation turns the engine's nullable byte array into an OperationResult through toResult,
 * which copies the bytes on success or attaches the given CryptoError on null; most operations
 * also send a tagged message to ErrorReporter. signData chains the other members: loadRandomSeed
 * gives a random handle, the stream is hashed by the function that matches the KeyAlgorithm, a
 * parameter handle is built, the bridge signs, and the random handle is released. State shared
 * across calls is the engine and prefsStore, which holds the random seed that loadRandomSeed
 * replaces on each call.
 */
package app.crypto.gost

import android.content.Context
import app.credential.util.AsnTimeEncoder
import app.credential.util.Base64Codec
import app.encoding.HexEncoder
import app.errors.ErrorReporter
import app.fensavia.ObjectIdentifiers
import app.result.OperationResult
import app.text.HexStringConverter
import io.sentry.instrumentation.file.SentryFileInputStream
import me.sign.core.domain.remote.fetch.api_status.response.RequestOidDto
import me.sign.core.storage.PrefsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object GostCrypto : KoinComponent {

    /**
     * The one engine every method here uses; its cipher, bufferOps, random and bridge parts hand
     * out handles that must be passed back to the same part.
     */
    val engine = GostEngine()

    /**
     * Koin resolves this lazily on first access; loadRandomSeed is the only reader and writer
     * here.
     */
    private val prefsStore: PrefsManager by inject()

    fun decryptWithCbc(
        key: ByteArray,
        encryptedData: ByteArray,
        ivArray: ByteArray,
    ): OperationResult<ByteArray, CryptoError> {
        // вызов контекста инициатора сеанса
        val handle = engine.cipher.createContext(key, ObjectIdentifiers.CIPHER_PARAMS, ivArray)
        // The whole ciphertext goes through one finish call, so the caller must supply the
        // complete message.
        val decrypted = engine.cipher.finish(handle, encryptedData)
        // The handle is released before the result is checked, so it is freed on both success and
        // failure and is not touched afterwards.
        engine.releaseCipher(handle)
        // A null from finish becomes DecryptCbcErrorState and is reported with no status code; on
        // success the caller gets a copy of the bytes.
        return decrypted.toResult(DecryptCbcErrorState).also {
            if (it.value == null)
                ErrorReporter.report("decryptWithCbc: gost28147_cbc_decrypt_init, gost28147_update", null, null)
        }
    }

    fun decryptWithPkcs7(
        encryptedData: ByteArray,
        privateKey: ByteArray,
        emptyData: ByteArray,
    ): OperationResult<ByteArray, CryptoError> {
        // All three arrays go to the bridge unchanged and in the same order; this method only
        // wraps the result and reports a null as DecryptionErrorState.
        return engine.bridge.decryptPkcs7(
            encryptedData,
            privateKey,
            emptyData,
        ).toResult(
            error = DecryptionErrorState,
        ).also {
            if (it.value == null)
                ErrorReporter.report("decryptWithPkcs: gost3410_pkcs7_decrypt", null, null)
        }
    }

    fun encryptWithCbc(
        privateKey: ByteArray,
        data: ByteArray,
        ivArray: ByteArray,
    ): OperationResult<ByteArray, CryptoError> {
        // Mirrors decryptWithCbc but opens the handle with createSession; the same CIPHER_PARAMS
        // and IV rules apply, followed by the same single finish and release.
        val handle = engine.cipher.createSession(
            privateKey,
            ObjectIdentifiers.CIPHER_PARAMS,
            ivArray,
        )
        val encrypted = engine.cipher.finish(handle, data)
        engine.releaseCipher(handle)
        return encrypted.toResult(
            error = EncryptCbcErrorState,
        ).also {
            if (it.value == null)
                ErrorReporter.report("encryptWithCbc: gost28147_cbc_encrypt_init, gost28147_update", null, null)
        }
    }

    /**
     * Builds a text configuration for the request, adds the caller's extended attributes to it,
     * and passes it with the algorithm identifiers, the encoded DN and the subject name bytes to
     * bridge.generateRequest.
     */
    fun generateCsrPem(
        memberDnEncoded: ByteArray,
        memberCertificate: ByteArray,
        subjectName: String,
        certAlgorithm: KeyAlgorithm,
        extendedAttributes: Map<String, RequestOidDto>?,
        idKind: Int,
        context: Context,
    ): OperationResult<ByteArray, CryptoError> {
        // Параметр, задающий алгоритм ключа
        val keyAlgorithm = when (certAlgorithm) {
            // This when is exhaustive, so a new KeyAlgorithm value will not compile until it is
            // mapped here and in the digest selection below.
            KeyAlgorithm.KC1 -> ObjectIdentifiers.ALGORITHM_2001
            KeyAlgorithm.KC2_256 -> ObjectIdentifiers.ALGORITHM_2012_256
            KeyAlgorithm.KC2_512 -> ObjectIdentifiers.ALGORITHM_2012_512
        }
        // Параметр, задающий используемый алгоритм хеширования
        val digestAlgorithm = when (certAlgorithm) {
            // KC1 and KC2_256 share PARAMSET_256; only KC2_512 uses PARAMSET_512.
            KeyAlgorithm.KC1 -> ObjectIdentifiers.PARAMSET_256
            KeyAlgorithm.KC2_256 -> ObjectIdentifiers.PARAMSET_256
            KeyAlgorithm.KC2_512 -> ObjectIdentifiers.PARAMSET_512
        }

        // Хэширование открытого ключа
        val digest = try {
            // SHA-1 yields 20 bytes, which matches the 04:14 prefix (an OCTET STRING of length
            // 0x14 = 20) that the template puts before keyIdHex; if this throws, the method
            // returns SigningErrorState(e) before building any config.
            MessageDigest.getInstance("SHA-1").digest(memberCertificate)
        } catch (e: Exception) {
            Timber.e(e)
            return OperationResult(null, SigningErrorState(e))
        }

        val encodingBytes = "PEM".toByteArray()
        val digest16 = HexEncoder.encode(digest, digest.size)
        val hexCode = HexStringConverter.toStr(digest16)
        // Splits the hex string into byte pairs joined by colons, for example "ab01" becomes
        // "ab:01"; 20 digest bytes give 20 pairs.
        val keyIdHex = hexCode.chunked(2).joinToString(":")

        // Kotlin's toByteArray defaults to UTF-8, which agrees with utf8=yes in the config.
        val commonNameBytes = subjectName.toByteArray()
        // Название средства подписи для subjectSignTool
        val toolName = context.getString(2131951829)

        val dateNow = Date()
        val format = SimpleDateFormat("yyyyMMddHHmmss'Z'")
        val utc = TimeZone.getTimeZone("UTC")
        format.timeZone = utc
        val timeNow = format.format(dateNow)
        val RFC5280GeneralizedTime = AsnTimeEncoder.encode(timeNow)

        // Окончание срока действия: через год от текущей даты
        val yearPlus = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        yearPlus.add(Calendar.YEAR, 1)
        // Adds one year in UTC to a fresh calendar; this calendar is read after dateNow, so the
        // two instants are not taken at the same moment.
        val date = yearPlus.time

        val format1 = SimpleDateFormat("yyyyMMddHHmmss'Z'")
        val utc1 = TimeZone.getTimeZone("UTC")
        format1.timeZone = utc1
        val timeStr = format1.format(date)
        // The end time goes after tag 81:0F. The template also inserts idKind as 0$idKind after
        // DER:02:01:, so only values 0 to 9 produce the single hex byte that length 01 declares;
        // for example, 3 becomes 03.
        val RFC5280GeneralizedTime1 = AsnTimeEncoder.encode(timeStr)

        // Создание файла конфигурации
        var conf =
            """
                        oid_section = new_oids 
                        # Секция определяет мнемонические имена для объектных идентификаторов (OID) 
                        [new_oids]
                        OGRN = 1.2.643.100.1 
                        SNILS = 1.2.643.100.3 
                        INNLE = 1.2.643.100.4 
                        OGRNIP = 1.2.643.100.5 
                        INN = 1.2.643.3.131.1.1 
                        KC1ClassSignTool = 1.2.643.100.113.1 
                        KC2ClassSignTool = 1.2.643.100.113.2 
                        KC2ClassSignTool = 1.2.643.100.113.3 
                        KB1ClassSignTool = 1.2.643.100.113.4 
                        KB2ClassSignTool = 1.2.643.100.113.5 
                        KA1ClassSignTool = 1.2.643.100.113.6 
                        subjectSignTool = 1.2.643.100.111 
                        issuerSignTool = 1.2.643.100.112 
                        identificationKind = 1.2.643.100.114 
                        [policy_match] 
                        # Поле commonName всегда должно присутствовать в запросе 
                        commonName = supplied 
                        # Поле emailAddress необязательно 
                        emailAddress = optional 
                        # Настройки по умолчанию для генераии запроса 
                        [req] 
                        # Файл с ключом ЭП, который будет использован при создании запроса на сертификат 
                        default_keyfile	= privkey.pem 
                        # Алгоритм хэширования, который будет использован при создании ЭП 
                        # под выпускаемым запросом на сертификат 
                        default_md = gosthash 
                        # Атрибуты запроса, из которых будет сформировано 
                        # отличительное имя (Distinguished Name) сертификата 
                        distinguished_name = req_distinguished_name 
                        # Расширения, которые будут добавлены в каждый запрос на сертификат 
                        req_extensions = req_ext 
                        attributes		= req_attributes 
                        # Рассматривать входные значения как строки в кодировке UTF-8 
                        utf8=yes 
                        # Атрибуты запроса, из которых будет сформировано 
                        # отличительное имя (Distinguished Name) сертификата 
                        [req_distinguished_name] 
                        # Расшифровка значения поля 
                        emailAddress = Email Address 
                        # Максимальная длина поля 
                        emailAddress_max = 60 
                        # Минимальная длина поля 
                        emailAddress_max = 60 
                        # Значение поля по умолчанию 
                        emailAddress_default = anonymous@nowhere.org 
                        countryName	= Country Name (2 letter code) 
                        countryName_default	= RU 
                        countryName_min	= 2 
                        countryName_max	= 2 
                        [ req_attributes ] 
                        unstructuredName		= An optional company name 
                        # Расширения для добавления в запрос на сертификат 
                        [req_ext]
                        keyUsage=nonRepudiation, digitalSignature, keyEncipherment, dataEncipherment
                        subjectSignTool=$toolName 
                        subjectKeyIdentifier=DER:04:14:$keyIdHex 
                        1.2.643.100.114=DER:02:01:0$idKind 
                        2.5.29.16=DER:30:22:80:0F:$RFC5280GeneralizedTime:81:0F:$RFC5280GeneralizedTime1
                        # Этот сертификат не может являться корневым 
                        #basicConstraints 3= critical, CA:false 
                        """.trimIndent() + "\n"

        // The !! throws NullPointerException for a null map, so callers must pass a map, even an
        // empty one. Entries are appended after the template's last section, [req_ext], so they
        // become request extensions. Only entries flagged extended with a non-empty value are
        // added; trimIndent removes the surrounding newline and indentation, so each one adds a
        // name=value line.
        for (entry in extendedAttributes!!) {
            val name = entry.key
            val attr = entry.value

            if (attr.extended) {
                val value = attr.value
                if (value.isNotEmpty()) {
                    conf += "\n                      $name=$value\n                      \n                      ".trimIndent()
                }
            }
        }

        // Logs the full configuration at debug level, including the key identifier and the
        // attribute values.
        Timber.d(conf)

        // The "PEM" bytes from above are passed last, after this config, as generateRequest's
        // final argument.
        val config = conf.toByteArray()

        // Генерация файла запроса на сертификат
        val csr = engine.bridge.generateRequest(
            keyAlgorithm,
            digestAlgorithm,
            memberDnEncoded,
            commonNameBytes,
            config,
            encodingBytes,
        )

        // Failure carries SigningErrorState with no cause; the subject name is logged and included
        // in the report so the failing request can be identified.
        return csr.toResult(
            error = SigningErrorState(null),
        )
            .also {
                if (it.value == null) {
                    Timber.d(subjectName)
                    ErrorReporter.report("generateCSR_PEM: gost3410_req_gen", null, subjectName)
                }
            }
    }

    fun computeImit(
        data: ByteArray,
        key: ByteArray,
    ): OperationResult<ByteArray, CryptoError> {
        // вызов контекста инициатора сеанса
        val handle = engine.cipher.initialize(
            key,
            ObjectIdentifiers.CIPHER_PARAMS,
        )
        val cipher = engine.cipher
        val result = cipher.update(handle, data)

        // A non-zero status is reported with its code and returns ErrorState without calling
        // getOutput.
        if (result != 0) {
            ErrorReporter.report("getImit: gost28147_mac_update", result, null)

            return OperationResult(null, ErrorState)
        }

        val encrypted = cipher.getOutput(handle)
        return encrypted.toResult(
            error = ErrorState,
        )
    }

    fun hash2001FromBytes(data: ByteArray): OperationResult<ByteArray, CryptoError> {

        // The buffer comes from allocate and is filled by one readFrom over all of data; only a
        // zero status reaches copyOut.
        val buffers = engine.bufferOps
        val buffer = buffers.allocate()

        val status = buffers.readFrom(buffer, data)
        if (status != 0) {
            ErrorReporter.report("hash2001FromBytes: gost3411_94_update", status, null)

            return OperationResult(null, HashErrorState)
        }

        val digest = buffers.copyOut(buffer)
        return digest.toResult(error = HashErrorState)
    }

    @Throws(IOException::class)
    fun hash2001FromFile(inputStream: FileInputStream): OperationResult<ByteArray, CryptoError> {
        val buffers = engine.bufferOps
        val buffer = buffers.allocate()

        var flag = 1
        var status: Int
        do {
            // Reads in chunks of at most 1,048,576 bytes, based on available(). A 2.5 MiB stream
            // gives two full chunks and then a 0.5 MiB chunk that clears flag and ends the loop.
            val len = inputStream.available()
            val byteSize = if (len > 1024 * 1024) {
                1024 * 1024
            } else {
                flag = 0
                len
            }

            val array = ByteArray(byteSize)
            inputStream.read(array)

            // status is overwritten on each pass, so the check after the loop sees the result of
            // the final chunk.
            status = buffers.readFrom(buffer, array)
        } while (flag != 0)
        inputStream.close()

        if (status != 0) {
            ErrorReporter.report("hash2001FromFile: gost3411_94_update", status, null)

            return OperationResult(null, HashErrorState)
        }

        val digest = buffers.copyOut(buffer)
        return digest.toResult(error = HashErrorState)
    }

    /**
     * Same single-write shape as hash2001FromBytes, but using the nativeCreate/writeTo/getEncoded
     * calls and Hash256ErrorState.
     */
    fun hash256FromBytes(data: ByteArray): OperationResult<ByteArray, CryptoError> {
        val hasher = engine.bufferOps
        val state = hasher.nativeCreate()

        // One writeTo over the whole array; any non-zero status is reported with its code before
        // getEncoded is reached.
        val status = hasher.writeTo(state, data)
        if (status != 0) {
            ErrorReporter.report("hash256FromBytes: gost3411_2012_256_update", status, null)

            return OperationResult(null, Hash256ErrorState)
        }

        val hash = hasher.getEncoded(state)
        return hash.toResult(error = Hash256ErrorState)
    }

    @Throws(IOException::class)
    fun hash256FromFile(
        file: File,
    ): OperationResult<ByteArray, CryptoError> {
        // Wraps the file stream in Sentry's instrumented FileInputStream; hash256FromStream reads
        // it in 1 MiB chunks and closes it.
        return hash256FromStream(SentryFileInputStream.Factory.create(FileInputStream(file), file))
    }

    @Throws(IOException::class)
    fun hash256FromStream(inputStream: FileInputStream): OperationResult<ByteArray, CryptoError> {
        val hasher = engine.bufferOps
        val state = hasher.nativeCreate()

        var flag = 1
        var status: Int
        do {
            val len = inputStream.available()
            val byteSize = if (len > 1024 * 1024) {
                1024 * 1024
            } else {
                flag = 0
                len
            }

            val array = ByteArray(byteSize)
            inputStream.read(array)

            // Only this last assignment is checked after the loop, as in the other stream hashes.
            status = hasher.writeTo(state, array)
        } while (flag != 0)
        inputStream.close()

        if (status != 0) {
            ErrorReporter.report("hash256FromFile: gost3411_2012_256_update", status, null)

            return OperationResult(null, Hash256ErrorState)
        }

        val hash = hasher.getEncoded(state)
        return hash.toResult(error = Hash256ErrorState)
    }

    /**
     * Single-write variant using createBuffer, write and readAll, with failures mapped to
     * Hash512ErrorState.
     */
    fun hash512FromBytes(data: ByteArray): OperationResult<ByteArray, CryptoError> {
        // вызов контекста
        val buffers = engine.bufferOps
        val buffer = buffers.createBuffer()

        // хеширование сообщения
        val status = buffers.write(buffer, data)
        if (status != 0) {
            ErrorReporter.report("hash512FromBytes: gost3411_2012_512_update", status, null)

            return OperationResult(null, Hash512ErrorState)
        }

        val digest = buffers.readAll(buffer)
        return digest.toResult(error = Hash512ErrorState)
    }

    @Throws(IOException::class)
    fun hash512FromStream(inputStream: FileInputStream): OperationResult<ByteArray, CryptoError> {
        // вызов контекста
        val buffers = engine.bufferOps
        val buffer = buffers.createBuffer()

        var flag = 1
        var status: Int
        // хеширование сообщения
        do {
            val len = inputStream.available()
            val byteSize = if (len > 1024 * 1024) {
                1024 * 1024
            } else {
                flag = 0
                len
            }

            val array = ByteArray(byteSize)
            inputStream.read(array)

            status = buffers.write(buffer, array)
        } while (flag != 0)
        inputStream.close()

        if (status != 0) {
            ErrorReporter.report("hash512FromFile: gost3411_2012_512_update", status, null)

            return OperationResult(null, Hash512ErrorState)
        }

        val digest = buffers.readAll(buffer)
        return digest.toResult(error = Hash512ErrorState)
    }

    /**
     * Parses the given seed into a random handle without reading or writing preferences, unlike
     * loadRandomSeed.
     */
    fun initRandom(seed: ByteArray?) = engine.random.parse(seed)

    fun loadRandomSeed(): Long {
        // The stored seed may be absent; whatever getByteArray returns is passed unchanged to
        // parse.
        val randomSeed = prefsStore.getByteArray(PrefsManager.Keys.RANDOM_INIT_BYTES)
        val randomHandle = engine.random.parse(randomSeed)

        // Draws 40 from the new handle and stores them Base64-encoded as the next seed, so
        // consecutive calls start from different stored values; a null draw throws at !! before
        // anything is saved.
        val newSeed = engine.random.slice(randomHandle, 40L)
        prefsStore.putString(PrefsManager.Keys.RANDOM_INIT_BYTES, Base64Codec.encode(newSeed!!))

        // The handle is returned for randomBytes or signData; the caller releases it.
        return randomHandle
    }

    fun randomBytes(
        state: Long,
        n: Long,
    ): OperationResult<ByteArray, CryptoError> {
        // Draws n from the handle returned by loadRandomSeed or initRandom; a null becomes
        // RandomBytesState and is reported.
        val bytes = engine.random.slice(state, n)
        return bytes.toResult(error = RandomBytesState).also {
            if (it.value == null)
                ErrorReporter.report("rndGetBytes: rnd_get_bytes", null, null)
        }
    }

    fun releaseRandom(state: Long) = engine.random.getSize(state)

    @Throws(IOException::class)
    fun signData(
        dataToSignFD: FileDescriptor,
        privateKeyToSignWith: ByteArray,
        certAlgorithm: KeyAlgorithm,
    ): OperationResult<ByteArray, CryptoError> {
        // This random handle is the first argument to every signing branch and is released by
        // releaseSignKey after the when.
        val contextHandle = loadRandomSeed()
        // Used for the KC1 and KC2_256 parameter handles; the KC2_512 branch passes PARAMSET_512
        // directly.
        val algDigest = ObjectIdentifiers.PARAMSET_256
        // Each hash function closes this stream after reading it, so the descriptor's stream must
        // not be read again here.
        val stream = SentryFileInputStream.Factory.create(FileInputStream(dataToSignFD), dataToSignFD)

        val bytes = when (certAlgorithm) {
            KeyAlgorithm.KC1 -> {
                val digest = hash2001FromFile(stream)
                val signKey = engine.bridge.paramset2001(algDigest)
                // The KC1 branch goes through signHashGost3410, which reports its own failure. A
                // failed hash passes digest.value as null into the signing call.
                signHashGost3410(contextHandle, signKey, privateKeyToSignWith, digest.value).value
            }
            KeyAlgorithm.KC2_256 -> {
                val digest = hash256FromStream(stream)
                val signKey = engine.bridge.paramset2012_256(algDigest)
                engine.bridge.sign2012_256(contextHandle, signKey, privateKeyToSignWith, digest.value)
            }
            KeyAlgorithm.KC2_512 -> {
                val digest = hash512FromStream(stream)
                val signKey = engine.bridge.paramset2012_512(ObjectIdentifiers.PARAMSET_512)
                engine.bridge.sign2012_512(contextHandle, signKey, privateKeyToSignWith, digest.value)
            }
        }

        // Runs on every branch before the result is checked, so the handle is released whether
        // signing succeeded or not.
        engine.releaseSignKey(contextHandle)
        return bytes.toResult(error = SignHashErrorState).also {
            if (it.value == null) {
                // The report tag carries certAlgorithm.desc, so failures from the three branches
                // can be told apart.
                ErrorReporter.report("signData: ${certAlgorithm.desc}", null, null)
            }
        }
    }

    fun signFileDescriptorWithPkcs7(
        encryptionPrivateKey: ByteArray,
        privateKey: ByteArray,
        plaintextFD: FileDescriptor,
    ): OperationResult<ByteArray, CryptoError> {
        // The bridge reads the plaintext through the descriptor itself; this method only maps a
        // null to SignPkcs7ErrorState and reports it.
        return engine.bridge.signFilePkcs7(
            encryptionPrivateKey,
            privateKey,
            plaintextFD,
        ).toResult(error = SignPkcs7ErrorState).also {
            if (it.value == null)
                ErrorReporter.report("signFileDescriptorWithPkcs7: gost3410_pkcs7_sign_filedescr", null, null)
        }
    }

    /**
     * As signData calls it, the first Long is the random handle from loadRandomSeed, the second is
     * the parameter handle from paramset2001, then come the private key bytes and the digest, all
     * forwarded to sign2001 in that order.
     */
    fun signHashGost3410(
        privateKeyToSignWith: Long,
        algorithmBytes: Long,
        digestFile: ByteArray?,
        contextId: ByteArray?,
    ): OperationResult<ByteArray, CryptoError> {
        return engine.bridge.sign2001(
            privateKeyToSignWith,
            algorithmBytes,
            digestFile,
            contextId,
        ).toResult(error = SignHashErrorState)
            .also {
                if (it.value == null)
                    ErrorReporter.report("signHashGost3410_2001: gost3410_2001_sign", null, null)
            }
    }

    fun signWithPkcs7(
        excerptPrivateKey: ByteArray,
        privateKey: ByteArray,
        data: ByteArray,
    ): OperationResult<ByteArray, CryptoError> {
        // In-memory counterpart of signFileDescriptorWithPkcs7, with the same error state and the
        // same reporting on null.
        return engine.bridge.signPkcs7(
            excerptPrivateKey,
            privateKey,
            data,
        ).toResult(error = SignPkcs7ErrorState).also {
            if (it.value == null)
                ErrorReporter.report("signWithPkcs7: gost3410_pkcs7_sign", null, null)
        }
    }

    // Копия данных при успехе, иначе переданная ошибка
    fun ByteArray?.toResult(error: CryptoError): OperationResult<ByteArray, CryptoError> {
        return if (this != null) {
            // copyOf gives the caller its own array, so later changes to the engine's array do not
            // reach the result.
            OperationResult(copyOf(), null)
        } else {
            OperationResult(null, error)
        }
    }

    /**
     * The extension above and this function would both compile to toResult(byte[], CryptoError) on
     * the JVM; the distinct JVM name avoids the clash while Kotlin callers still use toResult.
     */
    @JvmName("toResultOf")
    fun toResult(bytes: ByteArray?, error: CryptoError) = bytes.toResult(error)
}
