/*
 * Resolves one dependency by index from the fragment's default Koin scope: 0 UserPrefsRepository,
 * 1 PrefsManager, 2 ReleasedKeyStore, 3 UserPinCodeHolder, 4 ApiUserPrefsCopy. Any other index
 * returns the fragment itself.
 */
package app.documents.outcoming

import app.dependencies2.ApiUserPrefsCopy
import app.keyrelease.ReleasedKeyStore
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getDefaultScope
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment

class FragmentKoinProvider
    (val fragment: DocumentOutcomingParentFragment, val index: Int) : Lambda<Any?>(0),
    Function0<Any?> {

    override fun invoke(): Any? {
        // Each invoke looks the scope up again and caches nothing here, so repeated calls go back
        // to Koin every time.
        return when(index) {
            0 -> fragment.getDefaultScope().get<Any?>(UserPrefsRepository::class, null, null)
            1 -> fragment.getDefaultScope().get<Any?>(PrefsManager::class, null, null)
            2 -> fragment.getDefaultScope().get<Any?>(ReleasedKeyStore::class, null, null)
            3 -> fragment.getDefaultScope().get<Any?>(UserPinCodeHolder::class, null, null)
            4 -> fragment.getDefaultScope().get<Any?>(ApiUserPrefsCopy::class, null, null)

            else -> fragment
        }
    }
}
