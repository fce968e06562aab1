/*
 * Shows a list that callers fill through items and then refresh with notifyItemsChanged. Every row
 * uses one ProgressTextBinding layout, held by ZalnoRenHolder.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressTextBinding
import app.zalnoren.ZalnoRenHolder
import zalnoren.BrokenKeyItemView

/**
 * Rows of released keys whose certificate check failed: key name, error text, and a progress
 * view shown while the keys are being checked again.
 */
class BrokenPdfsAdapter : RecyclerView.Adapter<ZalnoRenHolder>() {

    val items = ArrayList<BrokenKeyItemView>()

    /**
     * Screen-wide flag: while it is true every row shows its progress view, whatever the item's
     * own isChecking says.
     */
    private var loading = false

    /**
     * A full refresh, so callers may replace or reorder items freely before calling it.
     */
    fun notifyItemsChanged() = notifyDataSetChanged()

    /**
     * Rebinds every row, since the flag affects all of them.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZalnoRenHolder =
        ZalnoRenHolder(ProgressTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ZalnoRenHolder, position: Int) {
        val item = items[position]
        holder.binding.resultView.text = item.keyName
        holder.binding.subResultView.text = item.keyError
        holder.binding.progressView.isVisible = loading || item.isChecking
    }
}
