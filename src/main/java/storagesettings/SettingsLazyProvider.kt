package storagesettings

import app.credential.util.KoinAccess
import owner.ViewModelStoreSource
import app.user.FileStorageStore
import kotlin.jvm.internal.Lambda
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment

/**
 * kind 0 resolves FileStorageStore from the fragment's Koin scope; any other kind wraps the
 * fragment's ViewModelStore.
 */
class SettingsLazyProvider(val fragment: FileStorageSettingsFragment, val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return KoinAccess.getScope(fragment).get(null, FileStorageStore::class, null)
            }
            else -> {
                val f = fragment
                val store = f.viewModelStore
                return ViewModelStoreSource(store, f)
            }
        }
    }
}
