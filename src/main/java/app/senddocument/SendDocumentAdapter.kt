/*
 * Shows SendDocumentItem rows in a RecyclerView; each row is inflated from ProgressStatusBinding
 * and bound by a DocumentViewHolder that also gets both callbacks. The public items list is read
 * directly by position, so whoever changes it must notify the adapter in step.
 */
package app.senddocument

import android.view.ViewGroup
import app.ui.binding.ProgressStatusBinding
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.inflateViewBinding

class SendDocumentAdapter(
    private val listener: (Uri) -> Unit,
    private val selector: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = arrayListOf<SendDocumentItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as DocumentViewHolder).bind(items[position], args = null)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The cast holds because onCreateViewHolder only ever creates DocumentViewHolder instances.
        val documentViewHolder = holder as DocumentViewHolder
        // With no payloads the row is fully rebound through onBindViewHolder, which passes null payloads.
        if (payloads.isNotEmpty()) {
            // Non-list payloads are dropped and the lists are merged into one; for example [["a"],
            // ["b","c"]] becomes ["a","b","c"].
            val appliedPayloads = payloads.filterIsInstance<List<String>>().flatten()
            documentViewHolder.bind(items[position], appliedPayloads)
        } else onBindViewHolder(documentViewHolder, position)
    }

    /**
     * Every row uses the same view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = viewGroup.inflateViewBinding<ProgressStatusBinding>(attachToRoot = false)
        return DocumentViewHolder(binding, listener, selector)
    }

}
