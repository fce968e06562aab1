/*
 * Click callback for a DocumentViewHolder: kind 0 sends the holder's pendingUri to onSeeClick when
 * it is non-null, and any other kind calls onReloadClick.
 */
package app.senddocument

import android.view.View

class ClickAction(
    val holder: DocumentViewHolder,
    val kind: Int
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                val topInvokeUri = holder.pendingUri
                if (topInvokeUri != null) {
                    holder.onSeeClick.invoke(topInvokeUri)
                }
            }

            else -> {
                holder.onReloadClick.invoke()
            }
        }
    }
}
