/*
 * Gives SignReleasedFragment a lazily made value by resolving UserPrefsRepository through the
 * fragment's Koin scope.
 */
package app.signrelease

import app.user.UserPrefsRepository
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment
import org.koin.android.ext.android.get

/**
 * Lazy value of SignReleasedFragment. Kind 0 resolves the screen's user repository from Koin.
 */
class LazyInitializer(val fragment: SignReleasedFragment, val kind: Int) : () -> Any? {
    /**
     * The when has only an else branch, so every kind, not just 0, returns the repository.
     */
    override fun invoke(): Any? = when (kind) {
        else -> fragment.get<UserPrefsRepository>()
    }
}
