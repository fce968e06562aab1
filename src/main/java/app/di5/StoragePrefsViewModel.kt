/*
 * Gives a view model access to FileStorageStore, passing the application to BaseViewModel.
 */
package app.di5

import android.app.Application
import app.user.FileStorageStore
import app.viewmodel.BaseViewModel

class StoragePrefsViewModel(
    internal val storagePrefs: FileStorageStore,
    application: Application
) : BaseViewModel(application)
