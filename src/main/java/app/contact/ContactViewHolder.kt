/*
 * Binds one address-book row: an optional icon, a title, an optional subtitle, and a selected
 * state shown by a second icon and a background colour.
 */
package app.contact

import android.view.View
import app.addressbook.AddressBookViewModel
import app.ui.binding.ImageTextListBinding
import androidx.recyclerview.widget.RecyclerView

class ContactViewHolder(
    val binding: ImageTextListBinding,
    val listener: AddressBookViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every view is set on each call, so a recycled row keeps nothing from the item it showed
     * before.
     */
    fun bind(
        iconRes: Int,
        recipientText: String?,
        optionalText: String?,
        isSelected: Boolean,
        onClickListener: View.OnClickListener?
    ) = with(binding) {
        root.setOnClickListener(onClickListener)
        // An iconRes of 0 makes the icon INVISIBLE, keeping its space so the text stays aligned,
        // and skips setImageResource.
        firstIcon.visibility = if (iconRes == 0) View.INVISIBLE else View.VISIBLE
        if (firstIcon.visibility == View.VISIBLE) {
            firstIcon.setImageResource(iconRes)
        }

        titleText.text = recipientText
        subtitleText.apply {
            text = optionalText
            // A null or blank subtitle is GONE, so that line takes no space.
            visibility = if (optionalText?.isNotBlank() == true) View.VISIBLE else View.GONE
        }
        secondIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            root.setBackgroundColor(androidx.core.content.ContextCompat.getColor(root.context, 2131099764))
        } else {
            // Clearing the background matters for recycled rows, which would otherwise keep the
            // highlight from an earlier selected item.
            root.background = null
        }

    }

}
