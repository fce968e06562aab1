package app.archive

import app.ui.binding.ProfileIconBinding
import g1.d0_2
import listener.ItemListener

/**
 * A row holder that only keeps the profile icon binding and its listener.
 */
class ItemViewHolder(
    private val binding: ProfileIconBinding,
    private val listener: ItemListener
) : d0_2(binding.root)
