/*
 * Shows ProfileListItem rows, each in a UserViewHolder that shares the one PinViewModel. Callers
 * fill items directly, and partial rebinds pass string payload keys through to the holder.
 */
package accounts.list

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.pin.PinViewModel
import app.profile.items.ProfileListItem
import app.ui.binding.SwipeItemBinding
import app.ui.binding.inflateViewBinding

/** Adapter for user accounts recycler view. */
class UserListAdapter(private val listener: PinViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers mutate this list directly and must call the notify methods themselves.
     */
    val items = ArrayList<ProfileListItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val binding = parent.inflateViewBinding<SwipeItemBinding>(context, attachToRoot = false)
        return UserViewHolder(binding, listener)
    }

    /**
     * A null payload list tells the holder to do a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UserViewHolder).bind(items[position], null /*payloads=*/)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as UserViewHolder
        // All List<String> payloads are merged and deduplicated, so [[a],[a,b]] becomes [a,b].
        // Payloads of other types are dropped. An empty payload list falls back to a full bind.
        if (payloads.isNotEmpty()) viewHolder.bind(items[position], payloads.filterIsInstance<List<String>>().flatten().distinct())
        else onBindViewHolder(viewHolder, position)
    }
}
