/*
 * Displays CheckingDataItem entries in three layouts chosen by subtype: a header with icon and
 * text, a single data line, and a header/data pair. getItemViewType maps each subtype to 0, 1 or
 * 2. onCreateViewHolder inflates the matching binding for that code, and onBindViewHolder fills it
 * from the item at that position. Callers fill the public items list directly and must notify the
 * adapter themselves.
 */
package checkusers.ui

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.checkusers.CheckingDataItem
import app.checkusers.CombinedDataSection
import app.checkusers.HeaderSection
import app.checkusers.SingleDataSection
import app.ui.binding.ImageTextBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.TextPairBinding
import checkusers.holders.CombinedDataViewHolder
import checkusers.holders.HeaderViewHolder
import checkusers.holders.SingleDataViewHolder

class CheckingDataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<CheckingDataItem>()

    override fun getItemCount(): Int = items.size

    /**
     * The when has no else, so it compiles only if these three cases cover every CheckingDataItem.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is HeaderSection -> 0
            is SingleDataSection -> 1
            is CombinedDataSection -> 2
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        // These codes must match getItemViewType. Any other code falls back to the single text
        // layout.
        return when (viewType) {
            1 -> {
                val binding = SingleTextBinding.inflate(LayoutInflater.from(context), parent, false)
                SingleDataViewHolder(binding)
            }
            2 -> {
                val binding = TextPairBinding.inflate(LayoutInflater.from(context), parent, false)
                CombinedDataViewHolder(binding)
            }
            0 -> {
                val binding = ImageTextBinding.inflate(LayoutInflater.from(context), parent, false)
                HeaderViewHolder(binding)
            }
            else -> {
                val binding = SingleTextBinding.inflate(LayoutInflater.from(context), parent, false)
                SingleDataViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HeaderSection -> {
                // Each branch binds only when the holder is of the expected type; a mismatched
                // holder is left unchanged.
                if (holder is HeaderViewHolder) {
                    holder.binding.imageView.setImageResource(item.iconRes)
                    // The text view is looked up by a raw numeric id instead of a binding
                    // property. If no view has that id, findViewById returns null and the call to
                    // setText fails.
                    holder.binding.root.findViewById<TextView>(2131362840).setText(item.text)
                }
            }

            is SingleDataSection -> {
                if (holder is SingleDataViewHolder) {
                    holder.binding.textView.setText(item.data)
                }
            }

            is CombinedDataSection -> {
                if (holder is CombinedDataViewHolder) {
                    // The header text view uses the same raw numeric id lookup, while the data
                    // goes through the binding's primaryText.
                    holder.binding.root.findViewById<TextView>(2131362688).setText(item.header)
                    holder.binding.primaryText.setText(item.data)
                }
            }
        }
    }
}
