/*
 * Three RecyclerView holders, each keeping the view binding of one row layout whose root becomes
 * the holder's itemView.
 */
package checkusers.holders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageTextBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.TextPairBinding

// Holders of CheckingDataAdapter, one per row kind.

class HeaderViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)

class SingleDataViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root)

class CombinedDataViewHolder(val binding: TextPairBinding) : RecyclerView.ViewHolder(binding.root)
