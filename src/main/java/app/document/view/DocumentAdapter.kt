/*
 * Shows a list of DocumentDataItem rows, each bound by a DocumentViewHolder that is created from a
 * ProgressStatusBinding and wired to the three click callbacks passed in. Callers fill the public
 * items list. Partial rebinds pass string keys as payloads, so only the changed load state or
 * document reference is refreshed.
 */
package app.document.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import app.documents.detail.DocumentDtoConsumer
import app.ui.binding.ProgressStatusBinding
import app.ui.common.ReceiverFunction

class DocumentAdapter(
    private val seeClickListener: DocumentDtoConsumer,
    private val errorUploadListener: ReceiverFunction,
    private val reloadListener: (DocumentDto) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers edit this list directly, and the adapter sends no change notifications for those
     * edits itself.
     */
    val items: ArrayList<DocumentDataItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ProgressStatusBinding = ProgressStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return DocumentViewHolder(
            binding = binding,
            onSeeClick = seeClickListener,
            onErrorUploadClick = errorUploadListener,
            onReloadClick = reloadListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DocumentViewHolder).bind(items[position], null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as DocumentViewHolder
        // Payloads arrive as lists of keys: entries that are not lists are dropped and the rest
        // are merged into one list, so [[KEY_DTO_CHANGED], [KEY_LOAD_STATE_CHANGED]] becomes both
        // keys.
        if (payloads.isNotEmpty()) {
            val payload = payloads
                .filterIsInstance<List<String>>()
                .flatten()
                .toList()
            viewHolder.bind(items[position], payload)
        } else {
            // An empty payload list means a full rebind, which passes null so the holder resets
            // name, icon, document and state.
            onBindViewHolder(viewHolder, position)
        }
    }

    companion object {
        /**
         * These keys are matched in DocumentViewHolder.bind, and any other string in a payload is
         * ignored there.
         */
        const val KEY_DTO_CHANGED = "key_dto_changed"
        const val KEY_LOAD_STATE_CHANGED = "key_load_state_changed"
    }
}
