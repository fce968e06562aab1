/*
 * Routes a click on a document row. Kind 0 opens the holder's current document if one is set. Any
 * other kind calls the error-upload callback when the row is Failed, and otherwise reloads the
 * document if present.
 */
package app.document.view

import android.view.View

class DocumentClickHandler(
    private val kind: Int,
    private val holder: DocumentViewHolder,
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            0 -> {
                // icon click: show the document
                val doc = holder.document
                if (doc != null) {
                    holder.onSeeClick(doc)
                }
            }
            else -> {
                // action icon click: error upload or reload
                if (holder.loadState == Failed) {
                    holder.onErrorUploadClick.invoke()
                } else {
                    holder.document?.let { holder.onReloadClick(it) }
                }
            }
        }
    }
}
