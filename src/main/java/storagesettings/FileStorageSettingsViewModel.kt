/*
 * Holds the storage settings screen state in uiState and keeps it in step with the stored file
 * storage. resetStorage clears both the state and the stored preference. setStoragePath saves a
 * new path, schedules StorageCleanerWorker with it and publishes the matching state.
 */
package storagesettings

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.error.EmptyParcelable
import me.sign.core.storage.PrefsManager
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.viewmodel.BaseViewModel
import me.sign.utils.storage.clean.StorageCleanerWorker

class FileStorageSettingsViewModel(

    val storagePrefs: FileStorageStore,
    val fileStorageManager: FileCacheManager,
    application: Application
) : BaseViewModel(application) {
    var options: ToggleState? = null

        /**
         * Any event other than a ToggleState fails the cast with ClassCastException.
         */
        override fun onEvent(event: EmptyParcelable) {
            options = event as ToggleState
        }

    val uiState = MutableLiveData<FileStorageUiState>()

    fun resetStorage() {
        val resetState = (uiState.value ?: FileStorageUiState()).copy(
            path = "",
            isStorageEnabledSelected = false,
            isPathError = false
        )
        // setValue updates at once and must run on the main thread, unlike the postValue in
        // setStoragePath. isFirstRun is kept from the current state.
        uiState.setValue(resetState)

        storagePrefs.prefsManager.remove(PrefsManager.Keys.FILE_STORAGE)
    }

    fun setStoragePath(path: Uri) {
        val current = uiState.value ?: FileStorageUiState()
        val currentStorage = storagePrefs.getFileStorage()
        val newStorage = currentStorage.copy(path = path.toString())
        storagePrefs.saveFileStorage(newStorage)
        StorageCleanerWorker.enqueue(getApplication<Application>(), newStorage)

        // A blank path leaves storage shown as not selected.
        val isValid = !path.toString().isBlank()

        uiState.postValue(
            current.copy(
                path = newStorage.path,
                isStorageEnabledSelected = isValid,
                isPathError = false
            )
        )
    }

}
