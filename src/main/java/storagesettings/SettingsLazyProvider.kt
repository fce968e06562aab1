/*
 * Supplies lazily created values for the fragment, chosen by kind: kind 0 resolves
 * FileStorageStore from Koin, and any other kind wraps the fragment and its viewModelStore in a
 * ViewModelOwner.
 */
package storagesettings

import app.user.FileStorageStore
import kotlin.jvm.internal.Lambda
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner

class SettingsLazyProvider(val fragment: FileStorageSettingsFragment, val kind: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return fragment.get<FileStorageStore>()
            }
            else -> {
                val f = fragment
                val store = f.viewModelStore
                return ViewModelOwner(store, f)
            }
        }
    }
}
