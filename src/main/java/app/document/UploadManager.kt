/*
 * Gives download and upload code access to the app context and to the user and storage
 * preferences, and exposes a stream of per-file progress events. Producers such as ResultHandler
 * push LoadFileProgress items into uploadQueue, and observers subscribe to it.
 */
package app.document

import android.content.Context
import app.documents.UserDocumentsDependencies
import me.sign.utils.storage.StorageSizeOption
import org.koin.core.component.KoinComponent
import io.reactivex.rxjava3.subjects.PublishSubject
import app.user.FileStorageStore
import app.user.UserPrefsRepository

class UploadManager(
    val context: Context,
    val userPrefs: UserPrefsRepository,
    val storagePrefs: FileStorageStore,
    val fetchDocumentFile: UserDocumentsDependencies,
) : KoinComponent {

    /**
     * As a PublishSubject it keeps no history: a subscriber receives only the events emitted after
     * it subscribes.
     */
    val uploadQueue = PublishSubject.create<LoadFileProgress>()

    // Returns false only when a file storage is set and is unlimited or at least the given size.
    fun hasEnoughSpace(size: Int): Boolean {
        var result = true
        if (storagePrefs.hasFileStorage()) {
            val storage = storagePrefs.getFileStorage()
            val option = StorageSizeOption.UNLIMITED_STORAGE_SIZE
            val storageSize = storage.size
            if (storageSize == option || storageSize.bytesSize >= size) {
                result = false
            }
        }
        return result
    }
}
