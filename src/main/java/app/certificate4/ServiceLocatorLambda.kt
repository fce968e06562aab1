/*
 * Resolves one dependency from Koin through the fragment, chosen by the kind given at
 * construction. Kind 0 gives UserPrefsRepository, 1 AuthCertificateStore, 2 UserPinCodeHolder and
 * 3 KeyReleaseRepository. Any other kind gives AuthCertificateRepository. The lookup runs on every
 * invoke, not at construction.
 */
package app.certificate4

import app.auth.certstore.AuthCertificateStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import org.koin.android.ext.android.get

class ServiceLocatorLambda(
    private val fragment: ShowingCertificateFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when(kind) {
            0->fragment.get<UserPrefsRepository>()
            1->fragment.get<AuthCertificateStore>()
            2->fragment.get<UserPinCodeHolder>()
            3->fragment.get<KeyReleaseRepository>()
            else->fragment.get<AuthCertificateRepository>()
        }
    }
}
