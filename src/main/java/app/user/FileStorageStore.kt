/*
 * Persists a FileStorage as Moshi JSON in PrefsManager and reads it back. Saving also stores the
 * path under a separate last-path key. Reading falls back to an empty-path FileStorage.
 */
package app.user

import com.squareup.moshi.Moshi
import me.sign.core.storage.PrefsManager
import me.sign.utils.storage.FileStorage

class FileStorageStore(
    val prefsManager: PrefsManager,
    private val moshi: Moshi
) {

    fun getFileStorage(): FileStorage {
        return prefsManager.getString(PrefsManager.Keys.FILE_STORAGE)?.let {
            runCatching {
                // A null fromJson result throws at !!, and runCatching turns it into null like any
                // parse failure.
                moshi.adapter(FileStorage::class.java).fromJson(it)!!
            }.getOrNull()
        } ?: FileStorage("")
    }

    fun hasFileStorage(): Boolean {
        // A blank stored path counts as having no storage.
        return getFileStorage().path.isNotBlank()
    }

    fun saveFileStorage(fileStorage: FileStorage) {
        val str: String = moshi.adapter(FileStorage::class.java).toJson(fileStorage)

        prefsManager.putString(PrefsManager.Keys.FILE_STORAGE, str)
        prefsManager.putString(PrefsManager.Keys.FILE_STORAGE_LAST_PATH, fileStorage.path)
    }
}
