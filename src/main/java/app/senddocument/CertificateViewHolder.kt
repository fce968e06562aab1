/*
 * Keeps one certificate row's binding, whose root is the item view; certificate throws if it is
 * read before the first bind.
 */
package app.senddocument

import androidx.recyclerview.widget.RecyclerView
import app.certificate.CertificateItemView
import app.ui.binding.IconTitleBinding

/**
 * A certificate row of the send-request list. The adapter sets certificate on each bind.
 */
class CertificateViewHolder(val binding: IconTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    lateinit var certificate: CertificateItemView
}
