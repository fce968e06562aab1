/*
 * Backs a RecyclerView in one of two modes fixed by the chosen constructor: PDF pages from a
 * PdfSource (mode 0) or rows of BrokenKeyItemView (mode 1). items holds the matching type and each
 * method casts it by mode, so calls must match the mode. Page binding clears the old bitmap and
 * launches rendering on the main dispatcher; key rows are bound directly from their fields.
 */
package app.pdfviewer

import me.sign.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.zalnoren.ZalnoRenHolder
import app.ui.binding.ProgressTextBinding
import app.work2.PdfSource
import zalnoren.BrokenKeyItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView

/**
 * Mode 0 means PDF pages; any other value means key rows.
 */
class PdfPageAdapter private constructor(val mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Holds a PdfSource in mode 0 and a list of BrokenKeyItemView in mode 1
    lateinit var items: Any

    constructor(source: PdfSource) : this(0) {
        items = source
    }

    constructor() : this(1) {
        items = ArrayList<Any>()
    }

    override fun getItemCount(): Int = when (mode) {
        // A source with no renderer shows zero pages.
        0 -> (items as PdfSource).renderer?.pageCount ?: 0
        else -> (items as List<*>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val pageHolder = holder as EmptyStateBinding
                val pageView = pageHolder.itemView
                // Clears the bitmap a recycled view may still show before the new page arrives.
                pageView.findViewById<ImageView>(R.id.page_image_view).setImageBitmap(null)
                val source = pageHolder.adapter.items as PdfSource
                val pageIndex = pageHolder.bindingAdapterPosition
                val loadingState = LoadingState(pageView, pageHolder)
                // Skips rendering when the index is at or beyond the page count, which is zero
                // without a renderer.
                if (pageIndex < (source.renderer?.pageCount ?: 0)) {
                    CoroutineScope(Dispatchers.Main).launch { ErrorState(source, pageIndex, loadingState, null).render() }
                }
            }

            else -> {
                val keyHolder = holder as ZalnoRenHolder
                val keyItem = (items as List<BrokenKeyItemView>)[position]
                val binding = keyHolder.binding
                binding.resultView.text = keyItem.keyName
                binding.subResultView.text = keyItem.keyError
                binding.progressView.visibility = if (keyItem.isChecking) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (mode) {
        0 -> EmptyStateBinding(this, LayoutInflater.from(parent.context).inflate(R.layout.item_pdf_page, parent, false))
        else -> ZalnoRenHolder(ProgressTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setAllChecked(checked: Boolean) {
        val keys = items as List<BrokenKeyItemView>
        // Rebuilds every item as a new BrokenKeyItemView with only isChecking changed; this
        // requires mode 1, where items is a list, and then redraws all rows.
        items = keys.map { BrokenKeyItemView(keyName = it.keyName, keyError = it.keyError, isChecking = checked) }.toMutableList()
        notifyDataSetChanged()
    }
}
