/*
 * The three colours are resolved once per holder, from the row's context and its theme at
 * construction, so a recycled holder reuses them without further resource lookups. The holder only
 * exposes the binding and the colours; nothing here chooses between them.
 */
package ui.keyrequests.holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRowBinding
import me.sign.R

/**
 * A key request row. The status text takes one of three colours: grey while the request is not ready, plain
 * text for in-person approval and settled statuses, the accent colour when the user has a step to take.
 */
class KeyRequestViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
    val notReadyColor = ContextCompat.getColor(binding.root.context, R.color.color_base_light_gray_600)
    val inPersonColor = ContextCompat.getColor(binding.root.context, R.color.color_base_light_gray_900)
    val actionColor = ContextCompat.getColor(binding.root.context, R.color.colorAccent)
}
