/*
 * Binds key release requests to list rows. Each row shows an icon for the product type, the
 * request name, the subject's display name, and a coloured status line. `onCreateViewHolder` makes
 * every row a `KeyRequestViewHolder`, which `onBindViewHolder` then relies on. The companion's
 * `needsAction` decides the status colour and whether the attention icon shows.
 */
package ui.keyrequests.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.switchmap.ProductType as KeyProductType
import app.ui.binding.ItemRowBinding
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import ui.keyrequests.holder.KeyRequestViewHolder

class KeyRequestsAdapter(val listener: (KeyReleaseRequestDto) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the backing list for both count and binding. Code that changes it must notify the
     * adapter itself, because nothing here calls a notify method.
     */
    val items = emptyList<KeyReleaseRequestDto>().toMutableList()

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because `onCreateViewHolder` only ever returns `KeyRequestViewHolder`.
        holder as KeyRequestViewHolder
        val data = items[position]
        val needsAction = data.needsAction()
        var productType = KeyProductType.fromValue(data.productType)
        // Unrecognised type string: fall back to the qualification flag
        if (productType == KeyProductType.UNKNOWN) {
            // For example, an unrecognised type with `isQualified` true becomes KVAL, and with it
            // false becomes SMART.
            productType = if (data.isQualified) KeyProductType.KVAL else KeyProductType.SMART
        }
        // Only KVAL gets `key_kval`. SMART and every other type get `key_kpro`.
        holder.binding.thumbnail.setImageResource(
            if (productType == KeyProductType.KVAL) R.drawable.key_kval else R.drawable.key_kpro
        )

        holder.binding.text.text = data.name
        // The literal is used when `subjectInfo` or its display name is null.
        holder.binding.title.text = data.subjectInfo?.getDisplayName() ?: "Неизвестно"

        val status = data.status
        // `APPROVAL_IN_PERSON_NEEDED` is matched before `needsAction`, so it keeps `inPersonColor`
        // even though it needs action. For example, `SIGNING_NEEDED` gets `actionColor`, while a
        // null status fails `needsAction` and falls to `inPersonColor`.
        val color = when {
            status === KeyRequestStatusDto.NOTREADY -> holder.notReadyColor
            status === KeyRequestStatusDto.APPROVAL_IN_PERSON_NEEDED -> holder.inPersonColor
            needsAction -> holder.actionColor
            else -> holder.inPersonColor
        }
        holder.binding.detail.setTextColor(color)
        // The icon also shows for `NOTREADY` and in-person rows, even though their colours differ.
        holder.binding.icon.isVisible = needsAction

        holder.binding.detail.setText(
            if (status != null) status.chooseTextForKeyRequestStatus(status) else 2131952180
        )

        // The listener is reattached on every bind, so a recycled view reports the row it
        // currently shows.
        holder.itemView.setOnClickListener { listener(data) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return KeyRequestViewHolder(binding)
    }

    companion object {
        /**
         * A null status or any status not listed here returns false.
         */
        fun KeyReleaseRequestDto.needsAction(): Boolean {

            return when (status) {
                KeyRequestStatusDto.NEW,
                KeyRequestStatusDto.APPROVAL_NEEDED,
                KeyRequestStatusDto.APPROVAL_IN_PERSON_NEEDED,
                KeyRequestStatusDto.SIGNING_NEEDED,
                KeyRequestStatusDto.ESIA_CONFIRM,
                KeyRequestStatusDto.NOTREADY -> true
                else -> false
            }
        }
    }
}
