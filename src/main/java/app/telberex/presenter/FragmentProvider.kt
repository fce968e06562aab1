/*
 * Returns a value chosen by an integer id. Ids 0 to 2 resolve UserPrefsRepository,
 * AuthCertificateStore and UserPinCodeHolder through Koin's get on the fragment, and any other id
 * builds a ViewModelOwner with the fragment passed for both arguments. Callers must cast the
 * untyped result.
 */
package app.telberex.presenter

import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.auth.certstore.AuthCertificateStore
import me.sign.ui.telberex.TelbeRexFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Resolves the fragment's Koin dependencies and its view model owner.
 */
class FragmentProvider(
    private val id: Int,
    val f: TelbeRexFragment
) : () -> Any? {

    override operator fun invoke(): Any? {
        return when(id){
            0 -> f.get<UserPrefsRepository>()
            1 -> f.get<AuthCertificateStore>()
            2 -> f.get<UserPinCodeHolder>()
            else -> ViewModelOwner.from(f, f)
        }
    }


}
