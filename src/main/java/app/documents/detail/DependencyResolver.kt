package app.documents.detail

import app.credential.util.KoinAccess
import app.keyrelease.ReleasedKeyStore
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.user.UserPrefsRepository
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

class DependencyResolver(
    private val fragment: DocumentsDetailFragment,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Each call resolves again through Koin with no qualifier or parameters; any kind above 2
     * yields UserPrefsRepository.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> KoinAccess.koinOf(fragment).resolve(null, FileStorageStore::class, null)
        1 -> KoinAccess.koinOf(fragment).resolve(null, ReleasedKeyStore::class, null)
        2 -> KoinAccess.koinOf(fragment).resolve(null, FileCacheManager::class, null)
        else -> KoinAccess.koinOf(fragment).resolve(null, UserPrefsRepository::class, null)
    }
}
