/*
 * Persists released keys and key requests as Moshi JSON strings in two SharedPreferences stores
 * and keeps each key's certificate files in a directory. The two stores and the directory come
 * lazily from StorageSource holders. Keys live under "{userId}_{keyId}_released_key" and requests
 * under "{requestId}_request". Every read parses all stored values and filters them in memory.
 * Deleting a key also removes its certificate files and the request linked to it. Saving a key
 * together with a request rewrites that request with the key's id, which is the link deletion
 * later follows.
 */
package app.keyrelease

import app.auth.certstore.StorageSource
import app.credential.util.FileUtils
import app.user.UserPrefsRepository
import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import timber.log.Timber

/**
 * place for access to released keys preferences as JSON strings
 */
class ReleasedKeyStore(context: Context, val userPrefs: UserPrefsRepository){

    /**
     * NONE mode does no locking, so a concurrent first access could run the initializer twice.
     * certDirHolder uses the default synchronized mode.
     */
    val releasedKeysPrefsHolder = lazy(LazyThreadSafetyMode.NONE, StorageSource(context, 3))
    private val keyRequestPrefsHolder = lazy(LazyThreadSafetyMode.NONE, StorageSource(context, 4))
    private val certDirHolder = lazy(StorageSource(context, 5))


    private val gson: Moshi = Moshi.Builder().build()

    /**
     * Все сохранённые выпущенные ключи
     */
    fun getAllReleasedKeys(): ArrayList<EncryptedReleasedKey> {
        // Non-string entries are skipped. A stored JSON null fails on !!, and malformed JSON makes
        // Moshi throw, so one bad entry fails the whole read.
        return releasedKeyPrefs.all.values
            .filterIsInstance<String>()
            .map {
                gson.adapter(EncryptedReleasedKey::class.java).fromJson(it)!!
            } as ArrayList<EncryptedReleasedKey>
    }

    /**
     * Пары запрос-ключ для ключей пользователя
     */
    fun getActiveKeysWithRequests(userId: Int): ArrayList<Pair<KeyReleaseRequestDto?, EncryptedReleasedKey>> {
        val allRequests = getAllKeyRequests()
        val userKeys = getReleasedKeysForUser(userId)

        // Each key is paired with the first request whose releasedKeyId equals its keyId, or with
        // null when none matches.
        return userKeys.map { key ->
            // Ищем запрос, соответствующий этому ключу
            val matchingRequest = allRequests.find { it.releasedKeyId == key.keyId }
            Pair(matchingRequest, key)
        } as ArrayList<Pair<KeyReleaseRequestDto?, EncryptedReleasedKey>>
    }

    fun getCurrentUserReleasedKeys(): ArrayList<EncryptedReleasedKey> {
        // With no active user the id falls back to -1, which gives an empty list unless some key
        // was stored with owner -1.
        return (this.userPrefs.getActiveUser()?.id ?: -1).let { getReleasedKeysForUser(it) }
    }

    fun getReleasedKeysForUser(userId: Int): ArrayList<EncryptedReleasedKey> {
        return getAllReleasedKeys().filter {
            // Filters on the userOwnerId inside the JSON rather than the preference key.
            // saveReleasedKey sets both from the same userId, so they agree.
            it.userOwnerId == userId
        } as ArrayList<EncryptedReleasedKey>
    }

    fun getActiveReleasedKeys(userId: Int): ArrayList<EncryptedReleasedKey> {
        return getReleasedKeysForUser(userId).filter {
            it.isSigned
        } as ArrayList<EncryptedReleasedKey>
    }

    fun deleteAllReleasedKeys(userId: Int) {
        // Each single delete re-reads all key requests, so cost grows with keys times requests.
        getReleasedKeysForUser(userId).forEach { this.deleteReleasedKey(userId, it.keyId) }
    }

    fun deleteReleasedKey(userId: Int, keyId: Int) {
        // For userId 7 and keyId 12 the entry removed is "7_12_released_key".
        val key = keyId.key(userId)
        val editor = releasedKeyPrefs.edit()
        editor.remove(key).apply()
        // Certificate file names depend only on keyId, e.g. "12_certificate.pdf",
        // "12_certificate.crt" and "12_ca_certificate.crt". These are the same names
        // saveCertificates writes.
        FileUtils.deleteFile(certDir.toString(), keyId.certPdfFileName)
        FileUtils.deleteFile(certDir.toString(), keyId.certFileName)
        FileUtils.deleteFile(certDir.toString(), "${keyId}_ca_certificate.crt")
        // Without a linked request the method stops after removing the files. Otherwise only the
        // first matching request entry is removed.
        val request = getAllKeyRequests().firstOrNull { it.releasedKeyId == keyId } ?: return
        val keyRequest = "${request.id}_request"
        val editor1 = keyRequestPrefs.edit()
        editor1.remove(keyRequest).apply()
    }

    /**
     * Keeps stored requests that the active user links through requestKeyPairs, narrows them to
     * SIGNING_NEEDED, and drops those whose certificate file already exists. It then appends those
     * pending ones to the user's active requests, skipping any id already present in the user's
     * keyRequests.
     */
    fun getKeysNeedingRelease(): ArrayList<KeyReleaseRequestDto> {
        val user = userPrefs.requireActiveUser()
        val requestList = getAllKeyRequests()
        val filterRequest = ArrayList<KeyReleaseRequestDto>()
        val requestKeyPair = user.requestKeyPairs
        for (request in requestList) {
            if (requestKeyPair != null) {
                for (pair in requestKeyPair) {
                    if (pair.keyRequestId == request.id) {
                        filterRequest.add(request)
                        break
                    }
                }
            } else {
                // When the pairs are null this logs once per stored request and nothing is
                // collected, so only the active requests are returned.
                Timber.e("requestKeyPair is null: user = $user") // выводим user
            }
        }
        val requestSigning = ArrayList<KeyReleaseRequestDto>()

        for (request in filterRequest) {
            if (request.status == KeyRequestStatusDto.SIGNING_NEEDED) {
                requestSigning.add(request)
            }
        }

        // убираем запросы, для которых crt уже есть в сторедж
        val filterRequest2 = requestSigning.toMutableList()
        for (request in requestSigning) {
            if (requestKeyPair != null) {
                val pair = requestKeyPair.firstOrNull { it.keyRequestId == request.id }
                if (pair != null) {
                    // The path resolves to the cert directory plus
                    // "{releasedKeyId}_certificate.crt", the file saveCertificates writes.
                    val filename = arrayOf("$certDir${File.separator}${pair.releasedKeyId.certFileName}")
                        .joinToString(File.separator)
                    if (File(filename).exists()) {
                        // Removal works on the copy, so the loop over requestSigning is not
                        // disturbed.
                        filterRequest2.removeIf { it.id == request.id }
                    }
                }
            }
        }

        val executedList = user.keyRequestsBody.getActiveRequests()

        return ( executedList + filterRequest2.filter { pending ->
            userPrefs.requireActiveUser().keyRequestsBody.keyRequests.none { executedItem ->
                pending.id == executedItem.id
            }
        }) as ArrayList<KeyReleaseRequestDto>
    }

    fun getAllKeyRequests(): ArrayList<KeyReleaseRequestDto> {
        return keyRequestPrefs.all.values
            .filterIsInstance<String>()
            .map {
                gson.adapter(KeyReleaseRequestDto::class.java).fromJson(it)!!
            } as ArrayList<KeyReleaseRequestDto>
    }

    fun saveReleasedKey(userId: Int, key: EncryptedReleasedKey, keyRequestDto: KeyReleaseRequestDto?) {
        // Forcing userOwnerId to userId keeps the JSON owner consistent with the preference key
        // built from the same userId.
        val keyString = key.copy(userOwnerId = userId)
        val keyId = key.keyId
        val editor = releasedKeyPrefs.edit()
        val kee = keyId.key(userId)
        val value = gson.adapter(EncryptedReleasedKey::class.java).toJson(keyString)
        editor.putString(kee, value).apply()
        if(keyRequestDto != null) {
            // Stamping the key's id on the request is what lets deleteReleasedKey find and remove
            // it. Passing false always overwrites.
            val keyRequestDtoFinal = keyRequestDto.copy(releasedKeyId = keyId)
            saveKeyRequest(keyRequestDtoFinal, false)
        }
        Timber.d("Key saved " + keyId + ", request: " + keyRequestDto?.id.toString())
    }

    fun saveKeyRequest(dto : KeyReleaseRequestDto, existing: Boolean) {

        val key = "${dto.id}_request"
        // With existing true, an already stored request is left untouched. With false, the new DTO
        // always replaces it.
        if(existing) {
            if(keyRequestPrefs.contains(key)) {
                return
            }
        }
        val keyRequest = gson.adapter(KeyReleaseRequestDto::class.java).toJson(dto)
        val editor = keyRequestPrefs.edit()
        editor.putString(key, keyRequest).apply()
    }

    fun getReleasedKey(userId: Int, keyId: Int): EncryptedReleasedKey {
        val key = keyId.key(userId)
        val result = releasedKeyPrefs.getString(key, null)
        if(result == null) {
            // A missing key is an error rather than a null result, so callers must only ask for
            // stored keys.
            throw IllegalStateException("Ключ с userId=$userId releasedKeyId=$keyId не найден")
        }
        else {
            return gson.adapter(EncryptedReleasedKey::class.java).fromJson(result)!!
        }
    }

    fun getCurrentUserReleasedKey(keyId: Int): EncryptedReleasedKey {
        return (this.userPrefs.getActiveUser()?.id ?: -1).let { getReleasedKey(it, keyId) }
    }

    fun getCertificateFile(keyId: Int) : File {
        val crtFile = File(arrayOf(certDir.toString(), keyId.certFileName).joinToString(File.separator))
        // Only the leaf certificate is checked; the CA file is not required here.
        if(!crtFile.exists()) {
            throw FileNotFoundException("Crt сертификата не найден: $crtFile")
        }
        return crtFile
    }

    fun saveCertificates(keyId: Int, certificates: SignKeyCompanyNewResponse) {
        // toByteArray encodes the PEM text as UTF-8 before it is written to the cert directory.
        val crt : ByteArrayInputStream = ByteArrayInputStream(certificates.crt.toByteArray())
        FileUtils.saveFile(keyId.certFileName, crt, certDir)
        val crtCA : ByteArrayInputStream = ByteArrayInputStream(certificates.crtCA.toByteArray())
        FileUtils.saveFile("${keyId}_ca_certificate.crt", crtCA, certDir)
    }


    private val releasedKeyPrefs: SharedPreferences get() = releasedKeysPrefsHolder.value as SharedPreferences

    /** The released keys' preferences, keyed by [releasedKeyPrefsKey], read by KeyReleaseRepository. */
    fun preferences(): SharedPreferences = releasedKeyPrefs

    /**
     * Exposes the private key format so outside readers of preferences() build the same strings.
     */
    fun releasedKeyPrefsKey(userId: Int, keyId: Int): String = keyId.key(userId)

    val moshi: Moshi get() = gson

    fun certificatePdfFileName(keyId: Int): String = keyId.certPdfFileName

    fun getCertDir(): File = certDir

    private val keyRequestPrefs: SharedPreferences get() = keyRequestPrefsHolder.value as SharedPreferences

    /**
     * The JvmName keeps this getter from clashing with the public getCertDir() function on the
     * JVM.
     */
    @get:JvmName("certDirValue") private val certDir : File get() = certDirHolder.value as File

    /**
     * Example: 12.key(7) gives "7_12_released_key".
     */
    private fun Int.key (userId : Int) : String = "${userId}_${this}_released_key"
    private val Int.certFileName : String get() = "${this}_certificate.crt"
    private val Int.certPdfFileName : String get() = "${this}_certificate.pdf"

}
