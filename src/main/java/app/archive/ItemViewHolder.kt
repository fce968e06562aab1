/*
 * Holds one RecyclerView row's ProfileIconBinding, using its root as the item view, together with
 * the click listener for that row.
 */
package app.archive

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProfileIconBinding
import app.work2.ItemClickListener

class ItemViewHolder(
    val binding: ProfileIconBinding,
    val listener: ItemClickListener
) : RecyclerView.ViewHolder(binding.root)
