package app.documents.outcoming

import app.credential.util.KoinAccess
import app.dependencies2.ApiUserPrefsCopy
import app.keyrelease.ReleasedKeyStore
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import kotlin.jvm.internal.Lambda
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment

/**
 * Each index from 0 to 4 resolves one dependency from the fragment's Koin scope. Any other index
 * returns the fragment itself. Every call looks the dependency up again, and nothing is cached
 * here.
 */
class FragmentKoinProvider
    (val fragment: DocumentOutcomingParentFragment, val index: Int) : Lambda<Any?>(0),
    Function0<Any?> {

    override fun invoke(): Any? {
        return when(index) {
            0 -> KoinAccess.scopeOf(fragment).get(null, UserPrefsRepository::class, null)
            1 -> KoinAccess.scopeOf(fragment).get(null, PrefsStore::class, null)
            2 -> KoinAccess.scopeOf(fragment).get(null, ReleasedKeyStore::class, null)
            3 -> KoinAccess.scopeOf(fragment).get(null, UserPinCodeHolder::class, null)
            4 -> KoinAccess.scopeOf(fragment).get(null, ApiUserPrefsCopy::class, null)

            else -> fragment
        }
    }
}
