/*
 * Holds a TextPairBinding row plus the view model; ContactListAdapter uses it for ButtonKey rows.
 */
package app.contact

import app.addressbook.AddressBookViewModel
import app.ui.binding.TextPairBinding
import androidx.recyclerview.widget.RecyclerView

class ActionViewHolder(
    val binding: TextPairBinding,
    val listener: AddressBookViewModel
) : RecyclerView.ViewHolder(binding.rootLayout) {

}
