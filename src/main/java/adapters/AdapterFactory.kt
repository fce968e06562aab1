/*
 * Serves as a () -> Adapter factory. The tag picks the adapter and fragment is cast to that tag's
 * screen, so pairing tag 7 with any other fragment throws ClassCastException.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import app.contact.ContactListAdapter
import me.sign.ui.addressbook.AddressBookFragment

/**
 * Creates a fragment's list adapter by tag: 7 the address book's ContactListAdapter.
 */
class AdapterFactory(val tag: Int, val fragment: Any) : () -> RecyclerView.Adapter<*> {
    override fun invoke(): RecyclerView.Adapter<*> = when (tag) {
        7 -> ContactListAdapter((fragment as AddressBookFragment).getViewModel())
        else -> throw IllegalArgumentException("unknown adapter tag $tag")
    }
}
