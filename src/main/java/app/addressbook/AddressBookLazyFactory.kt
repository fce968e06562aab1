/*
 * Supplies lazily created values for the address book fragment: type 0 gets PrefsManagerHolder
 * from the fragment's Koin scope, and any other code gets a ViewModelOwner over the fragment's
 * view model store.
 */
package app.addressbook

import app.credential.util.KoinAccess
import org.koin.androidx.viewmodel.ViewModelOwner
import app.user.PrefsManagerHolder
import me.sign.ui.addressbook.AddressBookFragment

class AddressBookLazyFactory(
    val fragment: AddressBookFragment,
    val type: Int
): Function0<Any?> {
    override fun invoke(): Any? {
        when(type) {
            0 -> {
                return KoinAccess.getScope(fragment).get(PrefsManagerHolder::class, null, null)
            }
        }
        return ViewModelOwner(fragment.viewModelStore, fragment)
    }
}
