/*
 * Row holder with a text field. Its watcher is attached once at creation, not on bind, and lives
 * as long as the holder.
 */
package app.contact

import app.addressbook.AddressBookViewModel
import app.ui.binding.EditTextBinding2
import app.ui.listeners.DispatchingTextWatcher
import androidx.recyclerview.widget.RecyclerView

class InputViewHolder(
    binding: EditTextBinding2,
    val listener: AddressBookViewModel
) : RecyclerView.ViewHolder(binding.rootLayout) {

    init {
        binding.inputText.addTextChangedListener(
            DispatchingTextWatcher(1, this)
        )
    }

}
