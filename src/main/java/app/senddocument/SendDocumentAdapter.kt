package app.senddocument

import android.view.ViewGroup
import app.ui.binding.ProgressStatusBinding
import app.ui.callbacks.DocumentsCallbackDispatcher
import app.upload.SendRequestClickListener
import Y5.n_2
import Y5.p_2
import g1.E_2
import g1.d0_2

class SendDocumentAdapter(
    private val listener: DocumentsCallbackDispatcher,
    private val selector: SendRequestClickListener,
) : E_2<d0_2>() {
    private val items = arrayListOf<SendDocumentItem>()

    override fun b(): Int = items.size

    override fun i(holder: d0_2, position: Int) =
        (holder as DocumentViewHolder).bind(items[position], payloads = null)

    override fun j(holder: d0_2, position: Int, payloads: MutableList<Any>) {
        // The cast holds because k only ever creates DocumentViewHolder instances.
        val documentViewHolder = holder as DocumentViewHolder
        // With no payloads the row is fully rebound through i, which passes null payloads.
        if (payloads.isNotEmpty()) {
            // Payloads that are not lists are dropped here.
            val appliedPayloads = n_2.s(p_2.k(payloads.filterIsInstance<List<Any>>()))
            documentViewHolder.bind(items[position], appliedPayloads)
        } else i(documentViewHolder, position)
    }

    override fun k(viewGroup: ViewGroup, viewType: Int): d0_2 {
        val binding = viewGroup.inflateViewBinding<ProgressStatusBinding>(attachToRoot = false)
        return DocumentViewHolder(binding, listener, selector)
    }

}
