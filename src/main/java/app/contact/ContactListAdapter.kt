/*
 * Renders a list of ContactKey entries in a RecyclerView, mapping each subtype to one of six view
 * types and a matching holder. getItemViewType picks the type, onCreateViewHolder inflates the
 * binding for that type, and onBindViewHolder casts the holder back and fills it from the item, so
 * the three must stay in step. The view model passed in as listener goes to the input, action and
 * contact holders. Click objects are built from the holder, a numeric code and sometimes the item.
 */
package app.contact

import me.sign.R
import app.addressbook.AddressBookViewModel
import app.di.ClickHandler
import app.di2.ActionClickListener
import app.ui.binding.ImageTextListBinding
import app.ui.binding.LinearTextBinding
import app.ui.binding.TextOnlyBinding
import app.ui.binding.TextPairBinding
import app.ui.binding.TwoTextBinding2
import app.ui.binding.EditTextBinding2
import app.credential.util.ContextProvider
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.inflateViewBinding
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto

class ContactListAdapter(
    val listener : AddressBookViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter only reads this list. Code that changes it must send RecyclerView notify calls
     * or a diff result, or the positions go stale.
     */
    val items = arrayListOf<ContactKey>()


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it compiles only while it covers every ContactKey subtype. Four
        // subtypes share type 0, which onCreateViewHolder serves from its else branch.
        return when (items[position]){
            is SectionKey->1
            is TextResKey->2
            is ContactItem->3
            is TitleResKey->4
            is ButtonKey->5
            is SignMeContactKey -> 0
            is UnknownContact -> 0
            is AddKey -> 0
            is NoneKey -> 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each type here must match the holder class that the bind branch casts to. On a mismatch
        // the as? cast yields null and the row is left unbound.
        return when(viewType){
            1->{
                parent.inflateViewBinding<EditTextBinding2>(attachToRoot = false).let { binding ->
                    InputViewHolder(binding, listener)
                }
            }
            2->{
                parent.inflateViewBinding<TextOnlyBinding>(attachToRoot = false).let { binding ->
                    TextOnlyViewHolder(binding)
                }
            }
            3->{
                parent.inflateViewBinding<TwoTextBinding2>(attachToRoot = false).let { binding ->
                    TwoTextViewHolder(binding)
                }
            }
            4->{
                parent.inflateViewBinding<LinearTextBinding>(attachToRoot = false).let { binding ->
                    LinearTextViewHolder(binding)
                }
            }
            5 -> {
                parent.inflateViewBinding<TextPairBinding>(attachToRoot = false).let { binding ->
                    ActionViewHolder(binding, listener)
                }
            }
            else -> {
                // Type 0 and any unmatched type get a ContactViewHolder. Example: an AddKey
                // returns type 0, lands here, and its bind branch then finds the ContactViewHolder
                // it expects.
                parent.inflateViewBinding<ImageTextListBinding>(attachToRoot = false).let { binding ->
                    ContactViewHolder(binding, listener)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        when (val item = items[position]){
            is SignMeContactKey -> {
                val holder = (holder as? ContactViewHolder)?.takeIf { it is ContactViewHolder }
                holder?.let {
                    // Picks the icon by role. The when has no else, so a new UserRoleTypeDto value
                    // must get a branch.
                    val icon = when (item.item.role) {
                        UserRoleTypeDto.PHYSICAL_PERSON -> R.drawable.ic_self_person
                        UserRoleTypeDto.COMPANY -> R.drawable.ic_self_company
                        UserRoleTypeDto.INDIVIDUAL_ENTREPRENEUR -> R.drawable.ic_self_entrepreneur
                        // 0 is Android's null resource id, used when the role has no icon.
                        UserRoleTypeDto.UNKNOWN -> 0
                    }
                    // The click object is built from this holder and the bound item, so each bind
                    // makes a new one for the row's current contact.
                    val action = ActionClickListener(5, holder, item)

                    holder.bind(
                        icon,
                        item.name,
                        item.subtitle,
                        item.selected,
                        action
                    )
                }
            }
            is UnknownContact->{
                val holder =  (holder as? ContactViewHolder)?.takeIf { it is ContactViewHolder }
                holder?.let {
                    // Unknown contacts always show as unselected, with the generic person icon and
                    // their contact info as the subtitle.
                    val action = ActionClickListener(4, holder, item)
                    holder.bind(
                        R.drawable.ic_other_person,
                        item.name,
                        item.contactInfo,
                        false,
                        action
                    )
                }

            }
            is AddKey -> {
                val holder = (holder as? ContactViewHolder)?.takeIf { it is ContactViewHolder }
                holder?.let {
                    // The label is read from resources through ContextProvider on the holder's
                    // binding. This row has no subtitle.
                    val text = ContextProvider.contextOf(it.binding).getString(R.string.addressbook_select_other_person)
                    holder.bind(
                        R.drawable.ic_add_other_person,
                        text,
                        null,
                        false,
                        ClickHandler(12, holder)
                    )
                }
            }
            is NoneKey -> {
                val holder = (holder as? ContactViewHolder)?.takeIf { it is ContactViewHolder }
                holder?.let {
                    val text = ContextProvider.contextOf(it.binding).getString(R.string.addressbook_other_person_none)
                    // Passes null as the action, so this is the only ContactViewHolder row that
                    // gets no click object.
                    holder.bind(
                        R.drawable.ic_no_other_person,
                        text,
                        null,
                        false,
                        null
                    )
                }
            }
            is SectionKey -> {
                val holder = (holder as? InputViewHolder)?.takeIf { it is InputViewHolder }
                holder?.let {

                }
            }
            is TextResKey->{
                val holder = (holder as? TextOnlyViewHolder)?.takeIf { it is TextOnlyViewHolder }
                holder?.let {
                    // textRes is a string resource id that is resolved into text each time the row
                    // is bound.
                    val text = ContextProvider.contextOf(it.binding).getString(item.textRes)
                    holder.binding.rootText.setText(text)
                }
            }
            is ContactItem->{
                val holder = (holder as? TwoTextViewHolder)?.takeIf { it is TwoTextViewHolder }
                holder?.let {
                    it.binding.firstText.setText(item.name)
                    it.binding.secondText.setText(item.contactInfo)
                }
            }
            is TitleResKey->{
                val holder = (holder as? LinearTextViewHolder)?.takeIf { it is LinearTextViewHolder }
                holder?.let {
                    val text = ContextProvider.contextOf(it.binding).getString(item.titleRes)
                    holder.binding.labelText.setText(text)
                }
            }
            is ButtonKey->{
                val holder = (holder as? ActionViewHolder)?.takeIf { it is ActionViewHolder }
                holder?.let {
                    // setOnClickListener replaces any earlier listener, so rebinding a recycled
                    // holder does not stack handlers.
                    holder.binding.primaryText.setOnClickListener(
                        ClickHandler(11, holder)
                    )
                }
            }
        }

    }

}
