/*
 * Puts a rendered page into its row, guarding against holders that have been recycled.
 */
package app.pdfviewer

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import me.sign.R

/**
 * Shows a rendered page in its row, unless the row has been rebound to another page meanwhile.
 */
class LoadingState(val pageView: View, val holder: EmptyStateBinding) {
    fun show(pageIndex: Int, bitmap: Bitmap) {
        // If the holder was rebound from page 3 to page 7, the bitmap for page 3 is dropped. A
        // detached holder's NO_POSITION never matches.
        if (holder.bindingAdapterPosition == pageIndex) {
            pageView.findViewById<ImageView>(R.id.page_image_view).setImageBitmap(bitmap)
        }
    }
}
