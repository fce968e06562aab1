package app.pdfviewer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one page row of [PdfPageAdapter] (layout item_pdf_page).
 */
class EmptyStateBinding(val adapter: PdfPageAdapter, view: View) : RecyclerView.ViewHolder(view)
