package app.contact

import app.addressbook.AddressBookViewModel
import app.ui.binding.EditTextBinding2
import app.ui.listeners.DispatchingTextWatcher
import g1.d0_2

class InputViewHolder(
    binding: EditTextBinding2,
    val listener: AddressBookViewModel
) : d0_2(binding.rootLayout) {

    /**
     * Text changes are forwarded through DispatchingTextWatcher with code 1 and this holder.
     */
    init {
        binding.inputText.addTextChangedListener(
            DispatchingTextWatcher(1, this)
        )
    }

}
