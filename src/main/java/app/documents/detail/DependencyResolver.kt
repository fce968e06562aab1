/*
 * Resolves one dependency for the detail fragment from its Koin container, choosing the type by
 * the integer kind fixed at construction.
 */
package app.documents.detail

import app.keyrelease.ReleasedKeyStore
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.user.UserPrefsRepository
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import org.koin.android.ext.android.getKoin

class DependencyResolver(
    private val fragment: DocumentsDetailFragment,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Kinds 0 to 2 map to distinct types; every other kind, negatives included, resolves
     * UserPrefsRepository.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.getKoin().get<Any?>(FileStorageStore::class, null, null)
        1 -> fragment.getKoin().get<Any?>(ReleasedKeyStore::class, null, null)
        2 -> fragment.getKoin().get<Any?>(FileCacheManager::class, null, null)
        else -> fragment.getKoin().get<Any?>(UserPrefsRepository::class, null, null)
    }
}
