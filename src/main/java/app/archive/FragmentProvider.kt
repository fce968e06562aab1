/*
 * Acts as a zero-argument function whose result depends on kind. Kinds 0 to 3 call a on the scope
 * from KoinAccess.getScope(fragment), passing one of four classes. Any other kind returns a_2
 * applied to fragment.p() and the fragment.
 */
package app.archive

import app.credential.util.KoinAccess
import app.user.FileStorageStore
import app.user.PrefsManagerHolder
import app.user.UserPinCodeHolder
import fb.a_2
import kotlin.jvm.internal.Lambda
import me.sign.ui.finish.signfinish.DocumentSignedFragment

class FragmentProvider(
    val fragment: DocumentSignedFragment,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Every call on kinds 0 to 3 fetches the scope again rather than keeping it.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> KoinAccess.getScope(fragment).a(null, PrefsManagerHolder::class, null)
        1 -> KoinAccess.getScope(fragment).a(null, UserPinCodeHolder::class, null)
        2 -> KoinAccess.getScope(fragment).a(null, FileStorageStore::class, null)
        3 -> KoinAccess.getScope(fragment).a(null, ArchiveRepository::class, null)
        else -> {
            val owner = fragment.p()
            a_2(owner, fragment)
        }
    }
}
