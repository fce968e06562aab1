package app.contact

import android.view.View
import app.addressbook.AddressBookViewModel
import app.ui.binding.ImageTextListBinding
import g1.d0_2

class ContactViewHolder(
    private val binding: ImageTextListBinding,
    private val listener: AddressBookViewModel
) : d0_2(binding.root) {

    fun bind(
        iconRes: Int,
        recipientText: String,
        optionalText: String?,
        isSelected: Boolean,
        onClickListener: View.OnClickListener
    ) = with(binding) {
        root.setOnClickListener(onClickListener)
        // Icon resource 0 means no icon; INVISIBLE still reserves the icon's space, so titles stay
        // aligned with rows that have one.
        typeImageView.visibility = if (iconRes == 0) View.INVISIBLE else View.VISIBLE
        if (typeImageView.visibility == View.VISIBLE) {
            typeImageView.setImageResource(iconRes)
        }

        titleText.text = recipientText
        subtitleTextView.apply {
            text = optionalText
            // A null or blank subtitle is removed with GONE rather than shown as an empty line.
            visibility = if (optionalText?.isNotBlank() == true) View.VISIBLE else View.GONE
        }
        selectionImageView.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            root.setBackgroundColor(j0.b_2.a(root.context, 2131099764))
        } else {
            // Holders are recycled, so the background must be cleared or a row could keep an
            // earlier selection color.
            root.background = null
        }

    }

}
