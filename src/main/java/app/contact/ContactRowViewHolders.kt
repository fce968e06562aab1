package app.contact

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearTextBinding
import app.ui.binding.TextOnlyBinding
import app.ui.binding.TwoTextBinding2

/** The message row, view type 2. */
class TextOnlyViewHolder(val binding: TextOnlyBinding) : RecyclerView.ViewHolder(binding.root)

/** The two-line contact row, view type 3. */
class TwoTextViewHolder(val binding: TwoTextBinding2) : RecyclerView.ViewHolder(binding.root)

/** The section title row, view type 4. */
class LinearTextViewHolder(val binding: LinearTextBinding) : RecyclerView.ViewHolder(binding.root)
