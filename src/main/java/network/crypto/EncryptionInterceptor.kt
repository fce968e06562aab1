/*
 * Wraps every OkHttp call in a GOST PKCS#7 envelope. On most paths the outgoing body is encrypted
 * for the server certificate and signed with the active user's auth key when one is stored. It is
 * then wrapped in JSON and Base64-encoded before sending. Responses are peeked rather than
 * consumed, then either passed through or handed to decryptResponse. That method reads the crypt
 * and sign fields, decrypts through decryptWithAuthCert when needed, and checks the server
 * signature against server.crt in app storage. The PIN holder must already hold a PIN whenever a
 * stored certificate is used.
 */
package network.crypto

import android.content.Context
import android.util.Base64
import app.auth.certstore.AuthCertificateStore
import app.credential.util.Base64Codec
import app.crypto.gost.ErrorState
import app.crypto.gost.GostCrypto
import app.errors.ErrorReporter
import app.fensavia.ObjectIdentifiers
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.gson.Gson
import app.crypto.gost.KeyAlgorithm
import gost.GostKeys
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import me.sign.core.domain.remote.interceptors.RootRequestBody
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Request encryption reads the user, certificate and PIN through pkcsEncryptor, while response
 * decryption uses the separately injected userPrefs, authCrtPrefs and pinCodeHolder.
 */
class EncryptionInterceptor(
    private val appContext: Context,
    private val pkcsEncryptor: PkcsDependencies,
    private val userPrefs: UserPrefsRepository,
    private val authCrtPrefs: AuthCertificateStore,
    private val pinCodeHolder: UserPinCodeHolder,
) : Interceptor {

    companion object {
        @JvmStatic
        fun isCryptEndpoint(url: String): Boolean {
            // Matches substrings anywhere in the URL: for example .../rates/today gives true,
            // while .../fetchcrt/1 contains "crt/" but the final check makes it false.
            val hasKnownCryptPath = url.contains("crt/") ||
                url.contains("rates/") ||
                url.contains("/register/", false)
            return hasKnownCryptPath && !url.contains("fetchcrt/")
        }
    }

    /**
     * Created on first use by decryptResponse and then reused for every later response.
     */
    private val gsonHolder: Lazy<Gson> = lazy { Gson() }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Requests without a body skip this block through the elvis fallback and go out unchanged.
        val preparedRequest = request.body?.let { originalRequestBody ->
            val originalRequestString = request.url.toString()
            // Because && binds tighter than ||, the body is encrypted when the URL contains none
            // of crt/, checkcrt/ or esia/, or whenever it contains fetchcrt/; so .../fetchcrt/5 is
            // encrypted even though it also contains crt/.
            if (!originalRequestString.contains("crt/") &&
                !originalRequestString.contains("checkcrt/") &&
                !originalRequestString.contains("esia/") ||
                originalRequestString.contains("fetchcrt/")
            ) {
                // Copies the original body into memory as UTF-8 text, and that copy is what gets
                // encrypted.
                val requestBody = Buffer().apply { originalRequestBody.writeTo(this) }.readUtf8()

                // Encrypt the body for the server and sign it when the user has an auth certificate
                val serverCertificate = pkcsEncryptor.randomProvider.invoke() as ByteArray
                val requestBytes = requestBody.toByteArray(Charsets.UTF_8)
                val encryptResult = GostCrypto.toResult(
                    GostCrypto.engine.bridge.encryptPkcs7(requestBytes, serverCertificate),
                    ErrorState
                )
                if (encryptResult.value == null) {
                    ErrorReporter.report("encryptWithPkcs: gost3410_pkcs7_encrypt", null, null)
                }
                // If encryption failed, the report above is followed by a NullPointerException
                // here, which aborts the call.
                val encryptedBytes = encryptResult.value!!

                val activeUser = pkcsEncryptor.userPrefs.getActiveUser()
                val authCertificates = pkcsEncryptor.authCrtPrefs
                val signatureBytes = if (activeUser != null && authCertificates.hasCertificate(activeUser.id)) {
                    val privateKey = authCertificates.getDecryptedCertificate(
                        currentUser = activeUser,
                        userSecretForDecryption = pkcsEncryptor.pinCodeHolder.requirePinCode()
                    ).decryptedPrivateKeyBytes
                    // The signature covers the ciphertext, not the plain request text, using the
                    // algorithm named by the user's cryptoAlgorithm setting.
                    GostKeys.createFromPrivateKey(KeyAlgorithm.fromAlgorithmName(activeUser.cryptoAlgorithm), privateKey, encryptedBytes).getSignature()!!
                } else {
                    null
                }

                val encryptedRequest = RootRequestBody(
                    pkcsEncryptedJsonB64 = Base64Codec.encode(encryptedBytes),
                    pkcsEncryptedJsonSignB64 = signatureBytes?.let { Base64Codec.encode(it) }
                )

                val json = pkcsEncryptor.moshi.adapter(RootRequestBody::class.java).toJson(encryptedRequest)
                val jsonBytes = json.toByteArray(Charsets.UTF_8)
                val bodyBytes = jsonBytes.copyOf(jsonBytes.size)

                // The Moshi JSON is Base64-encoded again and always sent as POST with the original
                // content type, whatever the original method was.
                request.newBuilder()
                    .addHeader("Accept-Language", "en-EN")
                    .post(Base64Codec.encode(bodyBytes).toRequestBody(originalRequestBody.contentType()))
                    .build()
            } else {
                Timber.d("$request is NOT PKCS ENCRYPTED")
                request
            }
        } ?: request

        val response = chain.proceed(preparedRequest)

        // Only 200 replies without a Content-Disposition header are screened here; a 200 that
        // carries the header skips both branches and reaches the final decryptResponse call.
        if (response.code == 200 && response.header("Content-Disposition") == null) {
            val requestUrl = request.url.toString()
            val requestIsCrypt = isCryptEndpoint(requestUrl)

            // peekBody buffers the whole body without consuming it, so a response returned
            // unchanged can still be read by the caller.
            val peekedBody = response.peekBody(Long.MAX_VALUE)
            val peekedBodyString = peekedBody.string()

            val isCertificate = peekedBodyString.startsWith("-----BEGIN CERTIFICATE-----")
            val hasGosuslugi = peekedBodyString.contains("gosuslugi.ru", ignoreCase = true)

            val responseUrl = response.request.url.toString()
            val responseIsCrypt = isCryptEndpoint(responseUrl)

            // PEM certificate text, bodies mentioning the listed domain, and crypt endpoints on
            // either the original URL or the URL of the request that produced the response are
            // returned untouched.
            return if (isCertificate || hasGosuslugi || responseIsCrypt || requestIsCrypt) {
                response
            } else {
                decryptResponse(peekedBodyString, response)
            }
        }

        // Failed calls are reported with URL, request body, error body and code. They still go
        // through decryptResponse below, which returns them unchanged when the body has no crypt
        // field.
        if (response.code != 200) {
            val requestUrl = request.url.toString()
            // Reads the original request body, not the encrypted one that was sent.
            val requestBody = request.body?.let { body ->
                Buffer().apply { body.writeTo(this) }.readUtf8()
            }
            val responseBodyString = response.peekBody(Long.MAX_VALUE).string()
            val sentryEvent = SentryEvent().apply {
                level = SentryLevel.ERROR
                message = Message().apply {
                    message = "Android: запрос на $requestUrl вернул ${response.code}"
                }
                setExtra("request_body", requestBody ?: "ошибка, originalRequestString==null")
                setExtra("response_error_body", responseBodyString)
                setExtra("response_code", response.code)
            }
            Sentry.captureEvent(sentryEvent)
        }

        return decryptResponse(
            response.peekBody(Long.MAX_VALUE).string(),
            response
        )
    }

    /**
     * Expects a JSON object with string fields crypt and sign. Any exception, such as non-JSON
     * text or a missing field, is logged and the original response is returned as is. Only a
     * rejected signature closes the response and rethrows the IOException to the caller.
     */
    fun decryptResponse(originalResponseString: String, originalResponse: Response): Response {
        // Set just before the signature throw so the catch can tell a rejection from other
        // failures.
        var signatureRejected = false
        return try {
            val originalResponseBody = originalResponse.body
            val originalBodyType = originalResponseBody!!.contentType()
            val rawResponseBodyString = originalResponseString

            val rawBodyJson = JSONObject(rawResponseBodyString)
            val encryptedResponseBytes = rawBodyJson.getString("crypt")

            // isJsonResponse is true when Gson cannot parse the crypt value, and that case is
            // decrypted; a value Gson accepts is used as the body directly.
            val isJsonResponse = runCatching {
                gsonHolder.value.fromJson(encryptedResponseBytes, Any::class.java)
            }.isFailure

            val responseBodyString = if (isJsonResponse) {
                decryptWithAuthCert(encryptedResponseBytes)
            } else {
                encryptedResponseBytes
            }

            val signBase64 = rawBodyJson.getString("sign")
            val signBytes = Base64Codec.decode(signBase64)

            val certFile = File(appContext.filesDir.toString() + File.separator + "server.crt")
            // A missing server.crt is only logged, and the key lookup below then receives an empty
            // array.
            val certBytes = if (!certFile.exists()) {
                Timber.e(FileNotFoundException("Серверный сертификат не загружен"))
                ByteArray(0)
            } else {
                certFile.readBytes()
            }

            val publicKeyResult = GostCrypto.toResult(
                GostCrypto.engine.bridge.certificatePublicKey(certBytes),
                ErrorState
            )
            if (publicKeyResult.value == null) {
                ErrorReporter.report(
                    "getPublicKeyFromCertificateGost3410: gost3410_certificate_get_pub_key_value",
                    null,
                    null
                )
            }
            val publicKeyBytes = publicKeyResult.value

            val encryptedResponseBytesArray = encryptedResponseBytes.toByteArray(Charsets.UTF_8)

            // Check the server's signature over the raw "crypt" value
            val nativeLibrary = GostCrypto.engine.bridge
            // The 256-bit hash is taken over the UTF-8 bytes of the crypt string as received,
            // before any decryption, so the signature is checked against the encrypted form.
            val verificationResult = nativeLibrary.verify2012_256(
                nativeLibrary.paramset2012_256(ObjectIdentifiers.PARAMSET_256),
                publicKeyBytes,
                GostCrypto.hash256FromBytes(encryptedResponseBytesArray).value,
                signBytes
            )

            // Any nonzero result counts as a rejection; 0 means the signature verified.
            if (verificationResult != 0) {
                signatureRejected = true
                throw IOException("Wrong sign")
            }

            // Only the body is replaced; code, headers and request come from the original
            // response.
            originalResponse.newBuilder()
                .body(responseBodyString.toResponseBody(originalBodyType))
                .build()
        } catch (t: Exception) {
            Timber.e(t)
            Sentry.addBreadcrumb(originalResponseString)
            if (signatureRejected) {
                originalResponse.close()
                throw t
            }
            originalResponse
        }
    }

    @Throws(IOException::class)
    fun decryptWithAuthCert(responseString: String): String {
        val decrypted = runCatching {
            val currentUser = userPrefs.requireActiveUser()
            val privateKey = authCrtPrefs.getDecryptedCertificate(
                currentUser = currentUser,
                userSecretForDecryption = pinCodeHolder.requirePinCode()
            ).decryptedPrivateKeyBytes
            val pemCert = authCrtPrefs.openCertificateStream(currentUser.id)

            // The crypt value is standard Base64 without line wraps.
            val decodedBytes = Base64.decode(responseString, Base64.NO_WRAP)
            val decryptedBytes = GostCrypto.decryptWithPkcs7(decodedBytes, privateKey, pemCert.use { it.readBytes() }).value!!

            // A leading '[' (code 91) means the payload is a JSON array
            when {
                // Byte.toString gives decimal text, hence the comparison with "91". Parsing and
                // re-serializing checks that the plaintext is JSON and returns it in compact form.
                decryptedBytes[0].toString() == "91" ->
                    JSONArray(String(decryptedBytes, Charsets.UTF_8)).toString()
                else ->
                    JSONObject(String(decryptedBytes, Charsets.UTF_8)).toString()
            }
        }.onFailure {
            Timber.e(it)
        }

        return decrypted.getOrNull() ?: throw IOException("Не удалось использовать сертификат для расшифровки ответа сервера")
    }
}
