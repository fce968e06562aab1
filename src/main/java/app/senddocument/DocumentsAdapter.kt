/*
 * Serves four list modes, chosen by the fixed viewType constructor value: 0 certificate rows, 1 an
 * endlessly wrapping banner strip, 2 encrypted document rows, and 3 (from the no-arg constructor)
 * a mixed certificate and key-request list. Every override branches on viewType first. Only the
 * mixed mode also uses per-position item types from getItemViewType, so onCreateViewHolder and
 * onBindViewHolder must agree on the holder class for each mode and type. items holds untyped
 * entries that each branch casts to the class its mode expects, so an entry of the wrong class
 * fails with ClassCastException at bind. host is read only in banner mode.
 */
package app.senddocument

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.archive.ItemViewHolder
import app.certificate.CertificateItemView
import app.certificate.KeyRequestItemView
import app.certificate.CertificateListItem as ListItem
import app.credential.util.ContextProvider
import androidx.core.content.ContextCompat
import app.di.ClickHandler
import app.di2.ActionClickListener
import app.extensions.throttleClick
import app.listeners.PositionClickListener
import app.notification.ActionHandler
import app.presentation.BindingHolder
import app.ui.FileIcons
import app.ui.binding.IconTextBinding
import app.ui.binding.IconTitleBinding
import app.ui.binding.ProfileIconBinding
import app.ui.binding.ProgressStatusBinding
import app.ui.binding.TwoLabelBinding
import app.viewholder.BaseViewHolder
import app.viewholder.IconViewHolder
import app.viewholder.PlainViewHolder
import app.viewholder.TextViewHolder
import app.work2.ItemClickListener
import com.squareup.picasso.Picasso
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner
import me.sign.ui.documents.request.sendrequest.SendRequestFragment

/**
 * viewType is fixed for the adapter's life. items is replaced by markFirstCertificate and changed
 * in place by clearAndAddAll.
 */
class DocumentsAdapter(
    var items: MutableList<Any>,
    var host: Any?,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Certificate-mode constructor: the fragment becomes host and viewType is 0.
     */
    constructor(
        certificates: ArrayList<Any>,
        fragmentHost: SendRequestFragment
    ) : this(certificates, fragmentHost, 0) {
        // markFirstCertificate swaps in a new list, so later edits to the caller's ArrayList no
        // longer reach the adapter.
        if (certificates.isNotEmpty()) markFirstCertificate()
    }

    /**
     * Empty mixed-mode adapter with no host; clearAndAddAll fills it.
     */
    constructor() : this(ArrayList(), null, 3)

    /**
     * Every mode except banners reports the real list size.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> items.size
            // баннеры прокручиваются по кругу, позиция берётся по модулю размера списка
            1 -> Integer.MAX_VALUE
            2 -> items.size
            else -> items.size
        }
    }

    /**
     * Only viewType 3 gives distinct types: 1 for a visible CertificateItemView, 2 for a hidden
     * one, and 3 for KeyRequestItemView or any other entry. Other modes use the default from
     * super.
     */
    override fun getItemViewType(position: Int): Int {
        when (viewType) {
            3 -> {
                // In this mode every entry must be a CertificateListItem, or the cast throws.
                val item: ListItem = items[position] as ListItem
                when (item) {
                    is KeyRequestItemView -> return 3
                    is CertificateItemView -> {
                        return if (item.isHidden) {
                            2
                        } else {
                            1
                        }
                    }

                    else -> return 3
                }
            }

            else -> return super.getItemViewType(position)
        }
    }

    /**
     * Casts holder and item to the classes that the matching onCreateViewHolder branch created for
     * this mode, and in mixed mode for this item type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as CertificateViewHolder
                val item = items[position] as CertificateItemView
                // Stored on the holder, which the listener attached in onCreateViewHolder
                // receives.
                viewHolder.certificate = item
                val binding = viewHolder.binding

                binding.value.text = item.issuedTo

                // A certificate that must be signed shows a red status title and a
                // primary-coloured name. Otherwise the title is blank and both texts are gray.
                if (item.mustBeSigned) {
                    binding.titleText.text = "Ожидает ознакомления"
                    binding.value.setTextColor(
                        ContextProvider.getColor(
                            binding,
                            R.color.color_base_light_primary_600
                        )
                    )
                    binding.titleText.setTextColor(
                        ContextProvider.getColor(
                            binding,
                            R.color.color_base_light_red_700
                        )
                    )
                } else {
                    binding.titleText.text = ""
                    binding.value.setTextColor(
                        ContextProvider.getColor(
                            binding,
                            R.color.color_base_light_gray_600
                        )
                    )
                    binding.titleText.setTextColor(
                        ContextProvider.getColor(
                            binding,
                            R.color.color_base_light_gray_900
                        )
                    )
                    // markFirstCertificate sets isExpanded only on index 0, so with a fresh list
                    // only the first row shows buttonTitleText.
                    if (viewHolder.certificate.isExpanded) {
                        binding.buttonTitleText.visibility = View.VISIBLE
                    } else {
                        binding.buttonTitleText.visibility = View.GONE
                    }
                }
            }

            1 -> {
                val holder = holder as ItemViewHolder
                // Maps the virtual position back into the list. Example: with 3 banners, position
                // 7 binds banner 7 % 3 = 1.
                val bannerPosition = position % items.size
                val item = items[bannerPosition] as Banner
                Picasso.get().load(item.imageSource).into(holder.binding.iconView)
                // Given the wrapped index, not the virtual position, so the listener always sees a
                // real list index.
                holder.binding.root.setOnClickListener(PositionClickListener(bannerPosition, 1, holder))
            }

            2 -> {
                // Document mode: the file icon comes from the name.
                val holderD = holder as BindingHolder
                val item = items[position] as EncryptedDocumentDto
                with(holderD.binding) {
                    subtitle.text = item.name
                    val iconId = FileIcons.iconForFileName(item.name)
                    imageEnd.setImageResource(iconId)
                    // The icon shows only for decrypted documents. Its click gets an ActionHandler
                    // built from the holder's callbacks and this document.
                    icon.visibility = if (item.isDecrypted) View.VISIBLE else View.GONE
                    icon.throttleClick(ActionHandler(6, holderD.callbacks, item))
                }
            }

            else -> {
                val viewHolder = holder as BaseViewHolder
                val item = items[position] as ListItem
                // Picks the holder class this position was created with, so the type for a
                // position must not change between create and bind.
                when (getItemViewType(position)) {
                    1 -> {
                        val tmp = viewHolder as IconViewHolder
                        val item = item as CertificateItemView
                        with(tmp.binding) {
                            value.text = item.issuedTo
                            // isSelected takes priority. Otherwise isCaptain == true picks the
                            // primary icon, and false or null picks the secondary one.
                            val icon = if (item.isSelected) {
                                R.drawable.ic_active_certificate
                            } else {
                                if (item.isCaptain == true) {
                                    R.drawable.ic_primary_disabled

                                } else {
                                    R.drawable.ic_disabled_secondary_certificate
                                }
                            }
                            iconView.setImageResource(icon)
                            // Falls back to gostAlgorithmName when customName is null or empty.
                            // Example: customName "" and gostAlgorithmName null leave an empty
                            // title.
                            var text: String? = item.customName
                            if (text.isNullOrEmpty()) {
                                text = item.gostAlgorithmName
                            }
                            titleText.text = text ?: ""
                            value.setTextColor(ContextCompat.getColor(value.context, R.color.color_base_light_gray_600))
                            titleText.setTextColor(ContextCompat.getColor(titleText.context, R.color.color_base_light_gray_900))
                            // Set on every bind, so the listener carries the certificate now at
                            // this position, not one from an earlier use of the recycled row.
                            tmp.itemView.setOnClickListener(ClickHandler(10, item, this@DocumentsAdapter))
                            Unit
                        }
                    }

                    2 -> {
                        val tmp = viewHolder as PlainViewHolder
                        val item = item as CertificateItemView
                        with(tmp.itemView) {
                            // Hidden certificates bind nothing but this click listener.
                            setOnClickListener(ActionClickListener(25, this@DocumentsAdapter, item))
                        }
                    }

                    3 -> {
                        val tmp = viewHolder as TextViewHolder
                        val item = item as KeyRequestItemView
                        val binding = tmp.binding
                        binding.titleText.text = item.issuedTo
                        when (item.isCaptain) {
                            true -> binding.iconView.setImageResource(R.drawable.ic_primary_disabled)
                            false -> {
                                binding.iconView.setImageResource(R.drawable.ic_disabled_secondary_certificate)
                            }
                        }
                        with(binding) {
                            titleText.text = item.issuedTo
                            titleText.setTextColor(ContextCompat.getColor(titleText.context, R.color.color_base_light_gray_600))
                            value.setTextColor(ContextCompat.getColor(value.context, R.color.color_base_light_green_600))
                            val status = item.status
                            // Without a status, the generic unknown text is shown; otherwise the
                            // status chooses the string resource.
                            val useSt = if (status != null) {
                                status.chooseTextForKeyRequestStatus(status)
                            } else {
                                R.string.key_request_status_unknown
                            }
                            value.text = binding.root.context.getString(useSt)
                        }
                        with(tmp.itemView) {
                            // Set on every bind so the listener holds the current key request.
                            setOnClickListener(ClickHandler(11, this@DocumentsAdapter, item))
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Rebuilds items in the same order, with only index 0 expanded; the certificate objects
     * themselves are changed in place. Example: three certificates end with isExpanded true,
     * false, false. Every entry must be a CertificateItemView.
     */
    fun markFirstCertificate() {
        items = items.mapIndexed { idx, it ->
            (it as CertificateItemView).apply { isExpanded = idx == 0 }
        }.toMutableList()
    }

    /**
     * Keeps the same list object and redraws every row. list must not be items itself, because
     * clear would empty it before addAll.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearAndAddAll(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Modes 0, 1 and 2 each build one holder class whatever itemType is. The mixed branch builds
     * by itemType and throws IllegalStateException for any type other than 1, 2 or 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = IconTitleBinding.inflate(inflater, parent, false)
                CertificateViewHolder(binding).apply {
                    // Attached once per holder and given the holder, not an item, so it works on
                    // whichever certificate the holder was last bound to.
                    binding.root.setOnClickListener(ActionClickListener(2, this, this@DocumentsAdapter))
                }
            }

            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ProfileIconBinding.inflate(inflater, parent, false)
                // Banner mode needs host to be an ItemClickListener; a null host or any other
                // class fails this cast when the first banner holder is made.
                ItemViewHolder(binding, host as ItemClickListener)
            }

            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ProgressStatusBinding.inflate(inflater, parent, false)
                // The holder receives the adapter itself along with the binding.
                BindingHolder(this, binding)
            }

            else -> when (itemType) {
                1 -> {
                    val binding = IconTitleBinding.inflate(
                        LayoutInflater.from(parent.context), parent,
                        false
                    )
                    IconViewHolder(binding)
                }

                2 -> {
                    val binding = TwoLabelBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    // Only the root view is kept, because hidden certificates bind nothing but a
                    // click listener.
                    PlainViewHolder(binding.root)
                }

                3 -> {
                    val binding = IconTextBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    TextViewHolder(binding)
                }

                else -> throw IllegalStateException(
                    "Неизвестный тип для создания элемента списка:" + itemType
                )
            }
        }
    }
}
