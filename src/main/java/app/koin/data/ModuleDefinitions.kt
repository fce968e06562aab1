/*
 * Builds an UploadManager for Koin from the scope's Android context and three dependencies
 * resolved from the scope.
 */
package app.koin.data

import app.document.UploadManager
import app.documents.UserDocumentsDependencies
import app.user.FileStorageStore
import app.user.UserPrefsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition of the feature module's UploadManager (AppHandlers kind 10): p1 is the scope, p2
 * the parameters.
 */
class ModuleDefinitions(val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * kind and p2 are never read, so every call builds a new UploadManager whatever the kind. A
     * non-Scope p1 or a non-ParametersHolder p2 throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Scope
        p2 as ParametersHolder
        return UploadManager(
            scope.androidContext(),
            scope.get(UserPrefsRepository::class, null, null) as UserPrefsRepository,
            scope.get(FileStorageStore::class, null, null) as FileStorageStore,
            scope.get(UserDocumentsDependencies::class, null, null) as UserDocumentsDependencies,
        )
    }
}
